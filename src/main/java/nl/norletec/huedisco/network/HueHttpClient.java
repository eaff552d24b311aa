/*
 * Queues bridge PUTs on one daemon worker thread, so requests run one at a time in the order they
 * were queued. sendJson wraps a plain PUT, while LightController uses execute and put directly so
 * it can pick the body only when its turn comes. Failures are logged and dropped.
 */
package nl.norletec.huedisco.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Sends light states to the bridge: each request is a PUT, run in order on one background thread. */
public class HueHttpClient {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HueHttpClient");
            // A daemon thread does not keep the VM alive.
            t.setDaemon(true);
            return t;
        }
    });

    public void sendJson(final String url, final String json) {
        execute(new Runnable() {
            @Override
            public void run() {
                put(url, json);
            }
        });
    }

    /** Runs the task on the request thread, after the requests queued before it. */
    void execute(Runnable task) {
        executor.execute(task);
    }

    void put(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // Three-second limits keep an unreachable bridge from stalling every queued request
            // for long.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // For codes of 400 and above the body is in the error stream, which may be null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[512];
                // The body is read to the end and thrown away.
                while (in.read(buffer) != -1) { }
                in.close();
            }
            connection.disconnect();
        } catch (IOException | RuntimeException e) {
            Log.w("HueHttpClient", "PUT " + url + " failed: " + e);
        }
    }
}
