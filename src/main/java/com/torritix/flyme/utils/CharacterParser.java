package com.torritix.flyme.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Turns Chinese text into pinyin for the index letters and the search of names.
 */
public class CharacterParser {

    /**
     * @return the pinyin of each Chinese character, without tones ("张三" gives "zhangsan"); other
     * characters stay as they are
     */
    public String getSelling(String chs) {
        StringBuilder builder = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = c < 128 ? null : PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                // "lu:4" stands for lǜ: the tone digit and the mark go.
                builder.append(pinyin[0].replaceAll("[^a-z]", ""));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
