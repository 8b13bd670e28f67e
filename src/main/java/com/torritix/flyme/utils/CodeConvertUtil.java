/*
 * Turns country codes and network codes into the strings paired with them in string-array
 * resources, and a country code into a lower-cased flag key. The field initializers read the three
 * arrays before the constructor fills the maps. getFlag chains two lookups: the country map's
 * value for the code becomes the key into the ISO map. A holder class creates the single instance
 * on the first getInstance call, so the application context must already be set by then.
 */
package com.torritix.flyme.utils;

import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;

import java.util.HashMap;

/**
 * Title:CodeConvertUtil
 * <p>
 * Description:国别转码
 */
public class CodeConvertUtil {

    private String[] mCountryCodeArray = GuoLianTongApp.sContext.getResources().getStringArray(R.array.country_code);
    private String[] mOperatorNetcode = GuoLianTongApp.sContext.getResources().getStringArray(R.array.operator_netcode);
    private String[] mCountryIso = GuoLianTongApp.sContext.getResources().getStringArray(R.array.country_iso);
    private HashMap<String, String> mCountrys = new HashMap<>();
    private HashMap<String, String> mOperators = new HashMap<>();
    private HashMap<String, String> mIso = new HashMap<>();

    private CodeConvertUtil() {
        init(mCountryCodeArray, mCountrys, false);
        init(mOperatorNetcode, mOperators, false);
        init(mCountryIso, mIso, true);
    }

    /**
     * Splits each entry at its first ';'. With isIso false, "a;b" maps a to b; with isIso true it
     * maps b to a, so getFlag can search the ISO map by the country map's value. A repeated key
     * keeps the later entry.
     */
    private void init(String[] source, HashMap<String, String> dest, boolean isIso) {

        if (isIso) {
            for (int i = 0; i < source.length; i++) {
                dest.put(source[i].substring(source[i].indexOf(";") + 1, source[i].length()), source[i].substring(0, source[i].indexOf(";")));
            }
        } else {
            for (int i = 0; i < source.length; i++) {
                dest.put(source[i].substring(0, source[i].indexOf(";")), source[i].substring(source[i].indexOf(";") + 1, source[i].length()));
            }
        }

    }

    public String getContry(String countryCode) {
        return mCountrys.get(countryCode);
    }

    public String getOperator(String netCode) {
        return mOperators.get(netCode);
    }

    public String getFlag(String countryCode) {
        return mIso.get(getContry(countryCode)).toLowerCase();
    }

    /**
     * @return CodeConvertUtil
     */
    public static CodeConvertUtil getInstance() {
        return CodeConvertUtilHolder.sInstance;
    }

    /**
     * Title:CodeConvertUtilHolder
     * <p>
     * Description:Holder
     */
    private static class CodeConvertUtilHolder {
        private static final CodeConvertUtil sInstance = new CodeConvertUtil();
    }


}
