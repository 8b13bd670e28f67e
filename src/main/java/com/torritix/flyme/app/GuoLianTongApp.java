package com.torritix.flyme.app;

import android.content.Intent;

import com.belrovio.base.BaseApp;
import com.belrovio.cache.SpCache;
import com.belrovio.http.ViseHttp;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.system.LanguageUtil;
import com.fendalin.voip.cvsdk.CVSDK;
import com.mirotra.goodcartoon.GoodCartoonUtil;
import com.mirotra.operator.goodcartoon.BaseConfig;
import com.torritix.flyme.activity.LoginActivity;
import com.torritix.flyme.entity.respone.Login;

import org.litepal.LitePal;

/**
 * The app: starts the libraries and holds the logged-in session. The session getters fall back to
 * SpCache, where LoginActivity saves it, so it outlives a restart of the process.
 */
public class GuoLianTongApp extends BaseApp {
    /** The card's CA SIM id, read from the card after pairing. */
    public static String sCaSimId;
    public static String sBleName;
    public static String sBlePsw;
    /** true: calls go through CopHelper and CVSDK; false: through Yuntongxun's ECDevice. */
    public static boolean isCvSdk = true;

    private static String sPhone;
    private static String sToken;
    private static Login sUser;
    private static String sCountryCode;

    @Override
    public void onCreate() {
        super.onCreate();
        LanguageUtil.setLanguage(this);
        // Relative paths such as user/getnum go to the card service; ViseHttp reads flyme.server.
        ViseHttp.init(BaseConfig.AUTH_URL);
        LitePal.initialize(this);
        GoodCartoonUtil.getSimManager(this, true);
    }

    public static String getPhone() {
        if (sPhone == null) {
            sPhone = SpCache.getInstance().get("phone", "");
        }
        return sPhone;
    }

    public static void setPhone(String phone) {
        sPhone = phone;
    }

    public static String getToken() {
        if (sToken == null) {
            sToken = SpCache.getInstance().get("token", "");
        }
        return sToken;
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static void setUser(Login user) {
        sUser = user;
    }

    /**
     * @return the login answer of the session, or null when nobody is logged in
     */
    public static Login getLoginUser() {
        if (sUser == null) {
            sUser = GsonUtil.gson().fromJson(SpCache.getInstance().get("user", ""), Login.class);
        }
        return sUser;
    }

    public static void setCountryCode(String countryCode) {
        sCountryCode = countryCode;
    }

    /**
     * Ends the session (logout or an expired token), with its SIP registration, and opens the login screen in a
     * new task.
     */
    public static void clean() {
        if (isCvSdk) {
            CVSDK.instance(sContext).logout();
        }
        sPhone = null;
        sToken = null;
        sUser = null;
        sCountryCode = null;
        SpCache.getInstance().put("is_login", false);
        SpCache.getInstance().put("phone", "");
        SpCache.getInstance().put("token", "");
        SpCache.getInstance().put("user", "");
        Intent intent = new Intent(sContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sContext.startActivity(intent);
    }
}
