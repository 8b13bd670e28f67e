package com.torritix.flyme;

import android.os.Looper;

import backend.Backend;
import com.belrovio.cache.SpCache;
import com.belrovio.http.ViseHttp;
import com.belrovio.utils.assist.GsonUtil;
import com.mirotra.goodcartoon.GoodCartoonUtil;
import com.mirotra.operator.manager.MiroTraManager;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.respone.Login;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share. A test class runs the backend replacement (on the tests' server setting, in pom.xml)
 * with {@code @ClassRule public static final JobTests.Server SERVER = new JobTests.Server();}.
 */
public final class JobTests {
    /** Seed user with a card, a balance, points and records (stubs/server/resources/backend/seed.json). */
    public static final String ALICE = "13800000001";

    private JobTests() {
    }

    /** Starts the backend replacement before the class's tests and stops it after them. */
    public static final class Server extends ExternalResource {
        public Backend backend;

        @Override
        protected void before() throws Exception {
            backend = Backend.start();
        }

        @Override
        protected void after() {
            backend.stop();
        }
    }

    /**
     * Logs the phone in at the backend as LoginActivity does (sendSMS, then userData with the code) and keeps
     * the session where LoginActivity keeps it, so that the app starts logged in (the guide already seen). The app
     * of an earlier test is gone: its requests still under way are dropped, so that no late answer reaches this one.
     */
    public static Login logIn(String phone) throws Exception {
        ViseHttp.cancelAll();
        JSONObject sms = new JSONObject(command("{\"action\":\"sendSMS\",\"data\":{\"phone\":\"" + phone + "\",\"origin\":\"1\"}}"));
        String code = sms.getJSONObject("data").getString("yzm");
        String json = command("{\"action\":\"userData\",\"data\":{\"phone\":\"" + phone + "\",\"code\":\"" + code
                + "\",\"siptype\":\"2\"}}");
        Login login = GsonUtil.gson().fromJson(json, Login.class);
        GuoLianTongApp.setUser(login);
        GuoLianTongApp.setPhone(phone);
        GuoLianTongApp.setToken(login.getData().getToken());
        SpCache sp = SpCache.getInstance();
        sp.put("isFirst", false);
        sp.put("is_login", true);
        sp.put("phone", phone);
        sp.put("country_code", "+86");
        sp.put("token", login.getData().getToken());
        sp.put("user", json);
        return login;
    }

    /**
     * The card's link manager is a singleton that outlives a test's app: a task of an earlier test may still hold its
     * queue (a reply lost with that test's main looper). Each test starts with a new one, as a new app start would.
     */
    public static void newCardLink() throws Exception {
        for (Field f : new Field[]{MiroTraManager.class.getDeclaredField("instance"), GoodCartoonUtil.class.getDeclaredField("simManager")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Posts a command to the backend's command endpoint, as the app's requests do, and answers the body. */
    public static String command(String body) throws Exception {
        URL url = new URL("http://" + System.getProperty("flyme.server") + "/index.php/Interfaces/Index");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on OkHttp's threads); fails after 30 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
