package com.belrovio.utils.assist;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * @return millis as yyyy-MM-dd HH:mm:ss in the local time zone
     */
    public static String getYmdHms(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
