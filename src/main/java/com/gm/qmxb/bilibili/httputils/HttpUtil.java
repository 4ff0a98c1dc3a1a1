/*
 * One-shot reachability check for a URL, run on a new thread.
 */
package com.gm.qmxb.bilibili.httputils;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public interface UrlCheckCallback {
        void Succ();

        void Failed();
    }

    /**
     * Asks for the page on a thread: an answer below 400 is Succ, anything else Failed.
     */
    public static void checkUrl(final String url, final UrlCheckCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    // Redirect answers (3xx) count as reachable. A bad URL, a connect taking over
                    // 5000 ms or any other exception falls through to Failed. Both callbacks run
                    // on the worker thread, not the UI thread.
                    if (conn.getResponseCode() < 400) {
                        callback.Succ();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.Failed();
            }
        }).start();
    }
}
