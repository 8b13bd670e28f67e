package com.torritix.flyme.utils;

import com.torritix.flyme.entity.PinyinData;

import java.util.Comparator;

public class PinyinComparator implements Comparator<PinyinData> {

	/**
	 * Entries with an empty key sort last. Among the rest, equal keys are equal, "@" comes first,
	 * "#" comes last, and others use plain String order.
	 */
	@Override
	public int compare(PinyinData o1, PinyinData o2) {
		if (!StringUtil.isNull(o1.getFristA())) {
			if (StringUtil.isNull(o2.getFristA())) {
				return -1;
			}
		} else {
			return StringUtil.isNull(o2.getFristA()) ? 0 : 1;
		}
		
		if (o1.getFristA().equals(o2.getFristA())) {
			return 0;
		} else if (o1.getFristA().equals("@") || o2.getFristA().equals("#")) {
			return -1;
		} else if (o1.getFristA().equals("#") || o2.getFristA().equals("@")) {
			return 1;
		} else {
			return o1.getFristA().compareTo(o2.getFristA());
		}

	}

}
