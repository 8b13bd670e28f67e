/*
 * Drives ViseHttp against an embedded HTTP server on a free local port, checking success parsing,
 * failure codes, address rewriting through the flyme.server system property and cancellation by
 * tag. The handler logs each request as method, path, Content-Type and body. Paths ending in slow,
 * bad or broken get a 300 ms delay, a non-JSON body or status 500. Callbacks append to mResults,
 * and await polls it while idling the main looper, where answers arrive.
 */
package com.belrovio.http;

import android.os.Looper;

import com.belrovio.http.callback.ACallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViseHttpTest {
    /**
     * The canned body; Login mirrors its shape so the parser can fill code and data.token.
     */
    private static final String BODY = "{\"code\":\"000\",\"data\":{\"token\":\"t1\"}}";
    private HttpServer mServer;
    private String mSetting;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Written only by callbacks run while the main looper is idled, which Robolectric does on the
     * test thread.
     */
    private final List<String> mResults = new ArrayList<>();

    static class Login {
        String code;
        Data data;

        static class Data {
            String token;
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().toString();
                // Content-Type is logged so the first test can check the JSON media type and
                // charset.
                mRequests.add(exchange.getRequestMethod() + " " + path + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " " + read(exchange.getRequestBody()));
                if (path.endsWith("slow")) {
                    sleep(300);
                }
                byte[] out = (path.endsWith("bad") ? "<html>" : BODY).getBytes("UTF-8");
                // The length is given up front, so the body is sent with a fixed length rather
                // than chunked.
                exchange.sendResponseHeaders(path.endsWith("broken") ? 500 : 200, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            }
        });
        mServer.start();
        // The app may have called init already; start from "init not called", then set the setting.
        mSetting = System.clearProperty("flyme.server");
        ViseHttp.init(null);
        System.setProperty("flyme.server", "127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
        System.setProperty("flyme.server", mSetting);
        // Calling init(null) again lets the next test start from the same state.
        ViseHttp.init(null);
    }

    @Test
    public void successGivesGsonObjectOrRawStringOnMainThread() {
        ViseHttp.POST("index.php/Interfaces/Index").setJson("{\"action\":\"userData\"}")
                .request(new ACallback<Login>() {
                    @Override
                    public void onSuccess(Login data) {
                        mResults.add(onMain() + " " + data.code + " " + data.data.token);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        mResults.add("fail " + errCode);
                    }
                });
        // Waiting for each answer before the next request keeps mResults in request order.
        await(1);
        ViseHttp.POST("index.php/Interfaces/Index").setJson("{}").request(callback());
        await(2);

        // The ACallback<String> request gets the body unparsed, so the callback's type argument
        // decides between a parsed object and the raw string.
        assertEquals(Arrays.asList("main 000 t1", "ok " + BODY), mResults);
        assertEquals("POST /index.php/Interfaces/Index application/json; charset=utf-8 {\"action\":\"userData\"}", mRequests.get(0));
    }

    @Test
    public void httpErrorBadJsonAndNoServerGoToOnFail() {
        // broken answers 500 and is reported with that code; bad answers 200 with a non-JSON body
        // and is reported as -1, as is the refused connection once the server stops.
        ViseHttp.POST("user/broken").setJson("{}").request(callback());
        await(1);
        ViseHttp.POST("user/bad").setJson("{}").request(new ACallback<Login>() {
            @Override
            public void onSuccess(Login data) {
                mResults.add("ok");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                mResults.add("fail " + errCode);
            }
        });
        await(2);
        // Stopping the server makes the next request fail to connect.
        mServer.stop(0);
        ViseHttp.POST("user/getnum").setJson("{}").request(callback());
        await(3);

        assertEquals(Arrays.asList("fail 500", "fail -1", "fail -1"), mResults);
    }

    @Test
    public void serverSettingSendsEveryAddressToLocalServerKeepingPathAndQuery() {
        // Even with a base URL from init, the flyme.server setting is expected to send relative,
        // foreign-host and base-host addresses alike to the local server.
        ViseHttp.init("https://app.example/");
        ViseHttp.POST("user/getnum").setJson("{}").request(callback());
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index").setJson("{}").request(callback());
        ViseHttp.POST("https://app.example/vfly.ap/index.php/getPrjPrdAList?a=1").setJson("{}").request(callback());
        await(3);

        List<String> paths = new ArrayList<>();
        for (String request : mRequests) {
            // The path is the second space-separated field of each logged line.
            paths.add(request.split(" ")[1]);
        }
        // Sorted because the three requests go out without waiting and may arrive in any order.
        Collections.sort(paths);
        assertEquals(Arrays.asList("/index.php/Interfaces/Index", "/user/getnum", "/vfly.ap/index.php/getPrjPrdAList?a=1"), paths);
    }

    @Test
    public void cancelledTagNeverAnswers() {
        // slow delays its answer by 300 ms, so cancelTag runs before that answer can arrive.
        ViseHttp.POST("user/slow").tag("Screen").setJson("{}").request(callback());
        ViseHttp.POST("user/other").tag("Other").setJson("{}").request(callback());
        ViseHttp.cancelTag("Screen");
        await(1);
        // Sleeping past the slow handler's delay and idling again gives a late answer for Screen
        // the chance to show up; only Other's success may be present.
        sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("ok " + BODY), mResults);
    }

    private ACallback<String> callback() {
        return new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                mResults.add("ok " + data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                mResults.add("fail " + errCode);
            }
        };
    }

    private static String onMain() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
    }

    private void await(int count) {
        // At most 250 rounds of 20 ms, about 5 seconds, each idling the main looper so posted
        // callbacks run.
        for (int i = 0; i < 250 && mResults.size() < count; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", mResults.size() >= count);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Wraps the checked exception so callers, including the handler, need not declare it.
            throw new RuntimeException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until read returns -1 at end of stream; read returns 0 only for an empty buffer,
        // so > 0 stops at the same point.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
