/*
 * One dial region: a code stored without its plus, a location name, the first pinyin letter used
 * by PinyinData sorting, and the category that LocationAdapter turns into headers. Only fristA and
 * category can be set through methods.
 */
package com.torritix.flyme.entity;

/**
 * One dial region of R.string.location_json.
 */
public class LocatData implements PinyinData, Cloneable {
    private String region;
    private String location;
    private String fristA;
    private String category;

    public String getRegion() {
        return region;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String getFristA() {
        return fristA;
    }

    public void setFristA(String fristA) {
        this.fristA = fristA;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Makes a shallow copy through Object.clone, which is enough here because every field is an
     * immutable String. The class implements Cloneable, so the catch cannot run, and it throws
     * AssertionError instead of returning null.
     */
    @Override
    public LocatData clone() {
        try {
            return (LocatData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
