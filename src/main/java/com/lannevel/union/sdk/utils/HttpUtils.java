/*
 * Runs every network call of the library: execute and sendAsync queue work on one daemon thread,
 * get performs a blocking GET and returns the body, and encode prepares query values. With a
 * single thread, tasks run one at a time in the order they were queued.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Plain GET requests to the union server, run one after another on a background thread.
 */
public final class HttpUtils {
    /**
     * A slow request, up to 10 s to connect plus 10 s for each read, holds up every task behind
     * it; as a daemon the thread never keeps the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "union-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpUtils() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /** Sends one GET off the calling thread; a failure is logged and dropped. */
    public static void sendAsync(final String url) {
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (IOException e) {
                    // Only IOException is caught, which includes a malformed URL; the request is
                    // not retried.
                    BLogger.d("UAD_LOG", "send failed: " + url + " " + e);
                }
            }
        });
    }

    /** The body of a GET that answered 200. */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any code but 200 fails, other 2xx codes included; the finally block still
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static String encode(String value) {
        try {
            // Null becomes an empty value; "a b&c" becomes "a+b%26c".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
