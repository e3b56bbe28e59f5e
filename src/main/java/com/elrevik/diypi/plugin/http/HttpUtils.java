/*
 * Runs a GET on the shared AsyncTask pool and hands the body to the callback on the main thread
 * through a Handler. request turns every failure into an empty string, whether it is a non-200
 * status or an exception, so callers can't tell a failure from an empty body.
 */
package com.elrevik.diypi.plugin.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.elrevik.invasion.Embrace;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * 在后台线程执行GET请求，在主线程把结果交给callback
     */
    public static void get(final Object id, final String url, final HttpCallback callback) {
        // Bound to the main looper, not to the caller's thread, so get may be called from any
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final String body = request(url);
            main.post(() -> callback.onResponse(id, body));
        });
    }

    private static String request(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Any status but 200, including another 2xx, counts as a failure, and the body is not
            // read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            if (Embrace.planet().isLoggable()) {
                e.printStackTrace();
            }
            return "";
        } finally {
            if (conn != null) {
                // Runs after both success and failure.
                conn.disconnect();
            }
        }
    }
}
