/*
 * Reads and writes typed values in one private SharedPreferences file through a single shared
 * instance. Each call fetches the file through BaseApp.sContext, so BaseApp.onCreate must have run
 * first; writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.belrovio.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrovio.base.BaseApp;

/**
 * SharedPreferences 缓存
 */
public class SpCache {
    private static final String SP_NAME = "belrovio_sp_cache";
    private static final SpCache INSTANCE = new SpCache();

    public static SpCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return BaseApp.sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    /**
     * A plain int argument such as get(key, 0) resolves to the long overload, so int values need
     * these separately named methods.
     */
    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
