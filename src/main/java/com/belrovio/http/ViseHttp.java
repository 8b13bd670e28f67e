/*
 * Wraps one shared OkHttpClient: PostRequest builds a request with a URL from resolve, and enqueue
 * sends it, keeping the Call in CALLS until it is answered. The OkHttp callback parses the body on
 * its worker thread into the callback's type argument, then answer posts to the main thread, where
 * onSuccess or onFail runs only while the call is still in CALLS. cancelTag and cancelAll take
 * calls out of CALLS, so a cancelled call stays silent even when OkHttp already has its answer.
 */
package com.belrovio.http;

import android.os.Handler;
import android.os.Looper;

import com.belrovio.http.callback.ACallback;
import com.belrovio.http.request.PostRequest;
import com.belrovio.utils.assist.GsonUtil;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求入口 (OkHttp). When the system property flyme.server (host:port) is set, every request
 * goes to http://host:port with its own path and query instead of the address written in the code.
 */
public class ViseHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** Calls whose callback is still due; a cancelled call is taken out and never answers. */
    private static final List<Call> CALLS = new ArrayList<>();
    private static String sBaseUrl;
    private static String sServer;

    /**
     * Called by the Application at start.
     *
     * @param baseUrl the base of relative paths such as user/getnum
     */
    public static void init(String baseUrl) {
        sBaseUrl = baseUrl;
        // Read once here; resolve reads the property again while init has not run or the property
        // was unset.
        sServer = System.getProperty("flyme.server");
    }

    public static PostRequest POST(String url) {
        return new PostRequest(url);
    }

    /**
     * Compares with equals against the tag set through PostRequest.tag; a null argument throws
     * NullPointerException.
     */
    public static void cancelTag(Object tag) {
        synchronized (CALLS) {
            for (Iterator<Call> it = CALLS.iterator(); it.hasNext(); ) {
                Call call = it.next();
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                    it.remove();
                }
            }
        }
    }

    public static void cancelAll() {
        synchronized (CALLS) {
            for (Call call : CALLS) {
                call.cancel();
            }
            CALLS.clear();
        }
    }

    /**
     * Example: a base whose path is /api/ turns user/getnum into /api/user/getnum on the base
     * host; with flyme.server set to box:8080 the path and query stay and the scheme, host and
     * port become http, box and 8080. Without a base URL a relative path resolves against the
     * flyme.server host, and with neither, url must be absolute or HttpUrl.get throws.
     */
    public static HttpUrl resolve(String url) {
        String server = sServer != null ? sServer : System.getProperty("flyme.server");
        HttpUrl local = server == null ? null : HttpUrl.get("http://" + server + "/");
        HttpUrl base = sBaseUrl != null ? HttpUrl.get(sBaseUrl) : local;
        HttpUrl target = base != null ? base.resolve(url) : HttpUrl.get(url);
        if (local != null) {
            target = target.newBuilder().scheme("http").host(local.host()).port(local.port()).build();
        }
        return target;
    }

    public static <T> void enqueue(Request request, final ACallback<T> callback) {
        Call call = CLIENT.newCall(request);
        // Listed before enqueueing, so a fast answer cannot reach answer before the call is in
        // CALLS and be dropped.
        synchronized (CALLS) {
            CALLS.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers transport errors and cancellation with code -1 and the exception text; a
                // cancelled call is already out of CALLS, so answer drops it.
                answer(call, callback, false, null, -1, e.toString());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body and closes it, for both success and error
                    // statuses.
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        // T comes from the callback's subclass, e.g. new ACallback<String>() {...}
                        // gives String, so callback must be a subclass that fixes T.
                        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        // String gets the raw body; any other type is parsed by Gson on this
                        // worker thread, before switching to the main thread.
                        T data = type == String.class ? (T) body : (T) GsonUtil.gson().fromJson(body, type);
                        answer(call, callback, true, data, response.code(), null);
                    } else {
                        answer(call, callback, false, null, response.code(), response.message());
                    }
                } catch (IOException | JsonParseException e) {
                    answer(call, callback, false, null, -1, e.toString());
                }
            }
        });
    }

    private static <T> void answer(final Call call, final ACallback<T> callback, final boolean success,
                                   final T data, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (CALLS) {
                    // False once cancelTag or cancelAll took the call out, so the callback is
                    // skipped; removing here also keeps finished calls from piling up in CALLS.
                    if (!CALLS.remove(call)) {
                        return;
                    }
                }
                if (success) {
                    callback.onSuccess(data);
                } else {
                    callback.onFail(code, msg);
                }
            }
        });
    }
}

