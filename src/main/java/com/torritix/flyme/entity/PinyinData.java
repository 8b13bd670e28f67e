package com.torritix.flyme.entity;

/**
 * Anything sorted by its first pinyin letter (PinyinComparator).
 */
public interface PinyinData {
    String getFristA();
}
