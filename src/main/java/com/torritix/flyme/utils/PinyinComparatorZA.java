/*
 * Orders PinyinData by first-letter key: '#' keys come before all others and '@' keys after them,
 * equal keys tie, and the remaining keys use ascending String order.
 */
package com.torritix.flyme.utils;

import com.torritix.flyme.entity.PinyinData;

import java.util.Comparator;

public class PinyinComparatorZA implements Comparator<PinyinData>{

		
			@Override
			public int compare(PinyinData o1, PinyinData o2) {
				if(o1.getFristA().equals(o2.getFristA()))
					return 0;
				else if(o1.getFristA().equals("@") || o2.getFristA().equals("#"))
					return 1;
				else if(o1.getFristA().equals("#") || o2.getFristA().equals("@"))
					return -1;
				else
					return o1.getFristA().compareTo(o2.getFristA());
			}

		}
