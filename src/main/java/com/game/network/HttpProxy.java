/*
 * Sends SDK calls as url-encoded form posts to base_url plus the action, and turns the JSON answer
 * into a BaseResult. post blocks on the network. request adds the current user's token, runs post
 * on a new thread, and delivers the result on the main looper. The icon helpers keep a per-uid int
 * in shared preferences under gm_icon_ followed by the uid.
 */
package com.game.network;

import android.os.Handler;
import android.os.Looper;

import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * The SDK's HTTP client: form posts to the SDK server, answered with {code, msg, data}.
 */
public class HttpProxy {

    public static int getIcon(String uid) {
        return SharedPreferencesUtil.getInt("gm_icon_" + uid);
    }

    public static void setIcon(String uid, int icon) {
        SharedPreferencesUtil.saveInt("gm_icon_" + uid, icon);
    }

    /**
     * Posts to the server and waits for its answer; call it off the main thread.
     */
    public static BaseResult post(String action, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty; keys are appended without encoding.
                String value = e.getValue() == null ? "" : e.getValue();
                // The separator is added only from the second pair on. For example, {a: "x y", b:
                // "1"} gives "a=x+y&b=1", in the map's iteration order.
                body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(ConfigManager.getInstance().getBaseUrl() + action).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Enabling output makes HttpURLConnection send the request as a POST.
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            // The \A delimiter makes Scanner return the whole stream as one token.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            // A missing code throws and falls into the catch; a missing data object becomes an
            // empty one in BaseResult.
            return new BaseResult(json.getInt("code"), json.optString("msg"), json.optJSONObject("data"));
        } catch (Exception e) {
            // Every failure becomes code -1 with a fixed message: timeouts, an HTTP error status
            // (getInputStream throws), invalid JSON or a missing code. Callers cannot tell these
            // cases apart.
            return new BaseResult(-1, "网络错误，请稍后重试", null);
        }
    }

    /**
     * Posts the call for the logged-in user on a thread and answers on the main thread.
     */
    public static void request(final String action, final Map<String, String> params, final HttpRequestCallback callback) {
        if (UserModel.getInstance().getUser() != null) {
            // Writes into the caller's map and replaces any token already there; Platform.login
            // clears the user first, so the stored token it put stays.
            params.put("token", UserModel.getInstance().getUser().token);
        }
        // Each call gets its own thread, so concurrent requests can answer in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResult result = post(action, params);
                // Handing the result to the main looper lets callbacks touch views and dialogs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }
}
