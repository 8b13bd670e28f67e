/*
 * Formats codes and numbers for display: it splits an eight-digit time string, prefixes a region
 * to a number, strips or detects a leading '+', and resolves a region to a drawable id through
 * CodeConvertUtil.
 */
package com.torritix.flyme.utils;

import com.torritix.flyme.app.GuoLianTongApp;
import com.vise.log.ViseLog;

public class FlyCardUitl {

    public static String transformTime(String time) {
        String m ;
        String d ;
        // Only the first eight characters are read, e.g. "12345678" becomes "1234-56-78"; a
        // shorter string throws.
        String y =  time.substring(0, 4);
        m = time.substring(y.length(), y.length() + 2);
        d = time.substring(y.length() + m.length(), y.length() + m.length() + 2);
        return y + "-" + m + "-" + d;
    }

    public static String transformNumber(String region, String number) {
        // Drops as many leading characters as the region has, e.g. region "44" and number "447700"
        // give "+44 7700".
        return "+" + region + " " + number.substring(region.length());
    }

    public static int getFlagId(String region) {
        // 根据国别码取国旗图片的资源id
        String flag = CodeConvertUtil.getInstance().getFlag(region);
        // getIdentifier returns 0 when no drawable has that name.
        int drawable = GuoLianTongApp.sContext.getResources().getIdentifier("drawable/" + flag, null, GuoLianTongApp.sContext.getPackageName());
        return drawable;
    }


    public static String getProductName(String name, String code) {
        return name + "(" + code + ")";
    }

    public static String getPhone(String phone) {
        if (phone != null && phone.substring(0, 1).equals("+")) {
            ViseLog.e(phone.substring(0, 1));
            phone = phone.substring(1, phone.length());
        }
        return phone;
    }

    public static boolean hasCountryCode(String data) {
        if (StringUtil.isNull(data)) {
            return false;
        }
        return data.substring(0, 1).equals("+");
    }
}
