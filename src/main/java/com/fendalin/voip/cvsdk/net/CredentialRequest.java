package com.fendalin.voip.cvsdk.net;

import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SIP credentials to the app's server before they are used (CVSDK's "register IP"),
 * through the app's HTTP client and its server setting.
 * <p>
 * Contract: POST /voip/credential, body {"username":"&lt;sip account&gt;","password":"&lt;sip password&gt;","taskId":100|101};
 * the server answers HTTP 200 {"code":200,"msg":"OK","taskId":..} when they are a user's SIP
 * account and password, else {"code":403,"msg":"Forbidden","taskId":..}. The listener gets that
 * code, or the HTTP error code (-1 without an answer).
 */
public final class CredentialRequest {
    private CredentialRequest() {
    }

    public static void sendCredentials(String username, String password, final int taskId, final MessageListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", username);
            body.put("password", password);
            body.put("taskId", taskId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ViseHttp.POST("voip/credential").setJson(body.toString()).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject answer = new JSONObject(data);
                    listener.onMessage(taskId, answer.getInt("code"), answer.optString("msg"));
                } catch (JSONException e) {
                    listener.onMessage(taskId, -1, data);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                listener.onMessage(taskId, errCode, errMsg);
            }
        });
    }
}
