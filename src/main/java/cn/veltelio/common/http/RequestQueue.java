/*
 * Runs every request off the main thread and reports back on it. add queues the request on a pool
 * of two threads, perform sends it and parses the reply, and the outcome is posted to a
 * main-looper handler where the request hands it to its listener. Any exception from sending or
 * parsing, including a status outside 2xx, becomes a failure. One instance is shared by all
 * callers.
 */
package cn.veltelio.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests with HttpURLConnection on background threads and hands the results to their
 * listeners on the main thread.
 */
public class RequestQueue {

    /**
     * Applied separately to connecting and to reading, in milliseconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Created lazily by the synchronized getInstance and kept for the life of the process.
     */
    private static RequestQueue instance;

    private final ExecutorService executor;
    private final Handler mainHandler;

    private RequestQueue() {
        // At most two requests are in flight at a time; later ones wait in the pool's queue in the
        // order they were added.
        executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "mw-request");
                // Daemon threads do not keep the process alive just because a request is still
                // pending.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Bound to the main looper, so results reach listeners on the UI thread whichever thread
        // called add.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static synchronized RequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    /**
     * Queues the request; a null request has nothing to send and is dropped.
     */
    public void add(final Request<?> request) {
        if (request == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private <T> void perform(final Request<T> request) {
        try {
            // Sending and parsing both run on the worker thread, so neither blocks the main
            // thread; if either throws, the catch below reports it instead.
            final T result = request.parseResponse(send(request));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverSuccess(result);
                }
            });
        } catch (final Exception e) {
            // Failures are posted to the main thread too, so no listener ever runs on a worker
            // thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverFailure(e);
                }
            });
        }
    }

    private static String send(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The enum name goes straight to the connection, giving "GET" or "POST".
            connection.setRequestMethod(request.getMethod().name());
            if (request.getMethod() == Request.HttpMethod.POST) {
                // A POST always writes a body: the JSON text of the request body in UTF-8, or zero
                // bytes when none was set.
                byte[] body = (request.getBody() == null ? "" : request.getBody().toString()).getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Fixed-length streaming sends this exact byte count as Content-Length without
                // buffering, so it must match the array written below.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Any status outside 200 to 299, such as 404 or 500, becomes an IOException that
            // carries the url, and the listener's onFailure receives it.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + request.getUrl());
            }
            InputStream in = connection.getInputStream();
            try {
                // The whole reply is gathered before it is decoded, so a multi-byte UTF-8
                // character split across two 4096-byte reads still decodes correctly.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // The reply is always decoded as UTF-8, whatever charset it declares.
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path, failures included, so the connection is always released.
            connection.disconnect();
        }
    }
}
