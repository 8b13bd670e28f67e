/*
 * Request of a country_code and a language, the two strings set through setters.
 */
package com.torritix.flyme.entity.request;

public class ReqProductInfo {
    private String country_code;
    private String language;

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
