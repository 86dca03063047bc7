/*
 * Turns a built Request into a form-encoded POST. send resolves the URL and encodes the params on
 * the calling thread, then runs the HTTP exchange on one background thread. The reply's "code" is
 * mapped through AntiCode.of, and onSuccess or onFailure is posted through a main-looper Handler.
 * Argument errors are reported at once on the caller's thread, before any network work.
 */
package cn.m4399.operate.control.anti;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.m4399.operate.core.SdkContext;

/**
 * Posts heartbeat requests off the main thread and answers on the main thread. The meta-data
 * M4399_ANTI_SERVER, when set, takes the place of the request URL's scheme, host and port.
 */
class HeartbeatClient {

    /**
     * onSuccess fires for every reply that parses, even when its code is not SUCCESS; onFailure
     * carries ARG_ERR or SERVER_ERR with the exception text.
     */
    interface Callback {
        void onSuccess(AntiCode code, JSONObject response);

        void onFailure(AntiCode code, String message);
    }

    static class Request {
        private String url;
        /**
         * LinkedHashMap keeps params in put order, so the body lists them as added; a repeated key
         * keeps its first position but takes the last value.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();
        private Callback callback;

        Request url(String url) {
            this.url = url;
            return this;
        }

        Request put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        Request callback(Callback callback) {
            this.callback = callback;
            return this;
        }
    }

    /**
     * One worker thread, so requests run one after another in the order send was called.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    void send(Request request) {
        final Callback callback = request.callback;
        final StringBuilder body = new StringBuilder();
        final String url;
        try {
            // A failing meta-data lookup or a malformed URL lands in the catch below.
            url = resolve(request.url);
            for (Map.Entry<String, Object> entry : request.params.entrySet()) {
                // Keys go in unencoded and values through String.valueOf, so a null value becomes
                // the text "null"; e.g. {a=1, b="x y"} gives a=1&b=x+y.
                body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // Runs synchronously on the caller's thread, unlike the callbacks posted below.
            callback.onFailure(AntiCode.ARG_ERR, e.toString());
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject reply = post(url, body.toString());
                    // A reply without "code" reads as 0, which AntiCode.of maps to SERVER_ERR.
                    final AntiCode code = AntiCode.of(reply.optInt("code"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(code, reply);
                        }
                    });
                } catch (final Exception e) {
                    AntiLogger.log("heartbeat failed: %s", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(AntiCode.SERVER_ERR, e.toString());
                        }
                    });
                }
            }
        });
    }

    private static String resolve(String url) throws Exception {
        Context context = SdkContext.getInstance().getAppContext();
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
        String server = info.metaData == null ? null : info.metaData.getString("M4399_ANTI_SERVER");
        return server == null ? url : server + new URL(url).getFile();
    }

    private static JSONObject post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Five seconds each to connect and to read; a timeout throws and ends up in onFailure as
        // SERVER_ERR.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getInputStream throws on an HTTP error status, so such replies reach onFailure
            // instead of being parsed.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            // disconnect runs whether the exchange succeeds or throws.
            conn.disconnect();
        }
    }
}
