/*
 * Shares one Gson instance, which ViseHttp uses to parse response bodies.
 */
package com.belrovio.utils.assist;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
