/*
 * Saves the user's language choice as an int code in private SharedPreferences and applies it as
 * the locale of a Context's Resources. getCurrLanguage reads the code, setLanguage(context)
 * re-applies the saved code, and setLanguage(context, type) saves a new code and applies it. All
 * three share one lazily created preferences handle.
 */
package com.belrovio.utils.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtil {
    // 记录改变后的语言标志
    public  final static int sp_en_us = 44;
    public  final static int sp_cn_zg = 86;
    public  final static int sp_cn_tw = 886;
    /**
     * Holds the Context most recently passed to any method; each method overwrites it before use.
     */
    private static Context mContext;


    private static String SP_LANGUAGE_FILENAME_SET = "sp_filename_language_settings";

    /**
     * Created from the first Context seen and kept for later calls; a preferences file opened by
     * name is shared by every Context of the app.
     */
    private static SharedPreferences sharedPre;
    private static String LANGUAGE_TYPE_NAME = "language_type_name";
    public static int getCurrLanguage( Context context) {
        mContext=context;
        if (sharedPre == null)
            sharedPre = mContext.getSharedPreferences(SP_LANGUAGE_FILENAME_SET, Context.MODE_PRIVATE);
        // Gives sp_cn_zg when nothing has been saved yet.
        return sharedPre.getInt(LANGUAGE_TYPE_NAME, sp_cn_zg);
    }
    public static void setLanguage( Context context) {
        mContext=context;
        if (sharedPre == null)
            sharedPre = mContext.getSharedPreferences(SP_LANGUAGE_FILENAME_SET, Context.MODE_PRIVATE);
        int languageType = sharedPre.getInt(LANGUAGE_TYPE_NAME, sp_cn_zg);
        Locale locales;
        // Any saved code other than the three constants falls through to the device's default
        // locale.
        switch (languageType) {
            case sp_cn_tw:
                locales = Locale.TRADITIONAL_CHINESE;
                break;
            case sp_en_us:
                locales = Locale.ENGLISH;
                break;
            case sp_cn_zg:
                // Simplified Chinese once chosen; until a choice is saved, the phone's language.
                locales = sharedPre.contains(LANGUAGE_TYPE_NAME) ? Locale.SIMPLIFIED_CHINESE : Locale.getDefault();
                break;
            default:
                locales = Locale.getDefault();
        }
        Resources resource = mContext.getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        Configuration cofig = resource.getConfiguration();
        cofig.setLocale(locales);
        // Changes the locale of this Resources object in place, so strings loaded through it
        // afterwards follow the new language.
        resource.updateConfiguration(cofig, dm);
    }

    public static void setLanguage( Context context, int mLanguageType) {
        mContext=context;
        Locale locales;
        if (sharedPre == null)
            sharedPre = mContext.getSharedPreferences(SP_LANGUAGE_FILENAME_SET, Context.MODE_PRIVATE);
        // Any code other than the three constants is saved and applied as sp_cn_zg, e.g. passing 1
        // saves 86 and selects Simplified Chinese.
        switch (mLanguageType) {
            case sp_cn_tw:
                sharedPre.edit().putInt(LANGUAGE_TYPE_NAME, sp_cn_tw).apply();
                locales = Locale.TRADITIONAL_CHINESE;
                break;
            case sp_en_us:
                locales = Locale.ENGLISH;
                sharedPre.edit().putInt(LANGUAGE_TYPE_NAME, sp_en_us).apply();
                break;
            case sp_cn_zg:
                locales = Locale.SIMPLIFIED_CHINESE;
                sharedPre.edit().putInt(LANGUAGE_TYPE_NAME, sp_cn_zg).apply();
                break;
            default:
                locales = Locale.SIMPLIFIED_CHINESE;
                sharedPre.edit().putInt(LANGUAGE_TYPE_NAME, sp_cn_zg).apply();
        }
        Resources resource = mContext.getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        Configuration cofig = resource.getConfiguration();
        cofig.setLocale(locales);
        resource.updateConfiguration(cofig, dm);
    }

}
