// Stand-in for Ion's request builder: fetches the URL with HttpURLConnection off the main thread,
// with its headers and timeout, and answers with the parsed JSON object on the main thread.
package q9;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class q_2 implements t9.c_2<t9.a_2> {
    public String url;
    public int timeout = 30000;
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    /** Sets the URL. */
    public q_2 f(String url) {
        this.url = url;
        return this;
    }

    /** Sets the connect and read timeout in ms. */
    public q_2 b(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public q_2 setHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Starts the request; its future answers with the JSON object, or the error. */
    public w9.a_2<JsonObject> a() {
        final g9.h_2<JsonObject> future = new g9.h_2<>();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject result = null;
                Exception error = null;
                try {
                    result = JsonParser.parseString(fetch()).getAsJsonObject();
                } catch (Exception e) {
                    error = e;
                }
                final JsonObject response = result;
                final Exception exception = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        future.complete(exception, response);
                    }
                });
            }
        }).start();
        return future;
    }

    String fetch() throws Exception {
        // Spaces (as in the app name) are sent encoded, as HTTP clients do.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
