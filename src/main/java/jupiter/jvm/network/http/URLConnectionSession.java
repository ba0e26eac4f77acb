/*
 * Performs HTTP requests over HttpURLConnection, either on the caller's thread or on a shared pool
 * of daemon worker threads. Every path opens a connection with open, which applies timeouts and
 * writes any request body. checkStatusCode then reads the status and responseStream picks the body
 * stream. execute buffers the body in memory, while download streams it to a file. The
 * asynchronous methods wrap that work in withRetry and hand the result or the final IOException to
 * the callback through dispatch. Instances hold only their two final default timeouts, and the
 * pool is static and shared by all sessions.
 */
package jupiter.jvm.network.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;

import jupiter.jvm.concurrency.Dispatcher;
import jupiter.jvm.io.IOUtils;

/**
 * 基于 HttpURLConnection 的会话, 异步任务在共享的工作线程池上执行
 */
public class URLConnectionSession implements HTTPSession {

    /**
     * A cached pool creates a thread whenever none is idle, so concurrent requests do not wait for
     * one another. Daemon threads let the JVM exit while requests are still pending.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(@Nonnull Runnable runnable) {
            Thread thread = new Thread(runnable, "URLConnectionSession");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * session() creates this lazily under the class lock and then reuses it; it has the Builder's
     * default timeouts.
     */
    private static URLConnectionSession defaultSession;

    private final int connectTimeoutInMilliseconds;
    private final int readTimeoutInMilliseconds;

    private URLConnectionSession(int connectTimeoutInMilliseconds, int readTimeoutInMilliseconds) {
        this.connectTimeoutInMilliseconds = connectTimeoutInMilliseconds;
        this.readTimeoutInMilliseconds = readTimeoutInMilliseconds;
    }

    /**
     * 默认会话
     */
    @Nonnull
    public static synchronized URLConnectionSession session() {
        if (defaultSession == null) {
            defaultSession = new Builder().build();
        }
        return defaultSession;
    }

    @Nonnull
    @Override
    public HTTPResponse getSync(@Nonnull URL url) throws IOException {
        // Runs on the calling thread with no retry, so an IOException from opening, sending or
        // reading reaches the caller directly.
        return execute(new HTTPRequest(url));
    }

    /**
     * 异步请求, 不重试, 在工作线程回调
     */
    public void requestAsync(@Nonnull HTTPRequest request, @Nonnull HTTPCallback callback) {
        requestAsync(request, null, null, callback);
    }

    @Override
    public void requestAsync(@Nonnull final HTTPRequest request, @Nullable final Dispatcher callbackOn,
                             @Nullable final RetryControl retryControl, @Nonnull final HTTPCallback callback) {
        // The whole request, including every retry and the sleeps between attempts, occupies one
        // worker thread. The callback then runs through dispatch, either on that same worker or
        // posted to callbackOn.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each attempt reruns execute from scratch, which opens a fresh connection and
                    // writes the request body again.
                    final HTTPResponse response = withRetry(retryControl, new Attempt<HTTPResponse>() {
                        @Override
                        public HTTPResponse run() throws IOException {
                            return execute(request);
                        }
                    });
                    dispatch(callbackOn, new Runnable() {
                        @Override
                        public void run() {
                            callback.success(response);
                        }
                    });
                } catch (final IOException e) {
                    dispatch(callbackOn, new Runnable() {
                        @Override
                        public void run() {
                            callback.fail(request, e);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void downloadAsync(@Nonnull final HTTPRequest request, @Nonnull final File destFile, @Nullable final File tempFile,
                              @Nullable final Dispatcher callbackOn, @Nullable final RetryControl retryControl,
                              @Nonnull final HTTPDownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each retry restarts the download from the first byte and truncates the file
                    // again, so downloadedBytes in process callbacks starts over.
                    final HTTPResponseStatus status = withRetry(retryControl, new Attempt<HTTPResponseStatus>() {
                        @Override
                        public HTTPResponseStatus run() throws IOException {
                            // process callbacks are called straight from this worker thread during
                            // the copy and never go through callbackOn; only success and fail are
                            // dispatched.
                            return download(request, destFile, tempFile, callback);
                        }
                    });
                    dispatch(callbackOn, new Runnable() {
                        @Override
                        public void run() {
                            callback.success(status, destFile);
                        }
                    });
                } catch (final IOException e) {
                    dispatch(callbackOn, new Runnable() {
                        @Override
                        public void run() {
                            callback.fail(request, e);
                        }
                    });
                }
            }
        });
    }

    /**
     * 执行请求并读入响应体
     */
    @Nonnull
    private HTTPResponse execute(@Nonnull HTTPRequest request) throws IOException {
        // open has already sent the request and any body. The finally disconnects whether reading
        // succeeds or throws, because the body is fully buffered before return.
        HttpURLConnection connection = open(request);
        try {
            int statusCode = checkStatusCode(request, connection);
            InputStream in = responseStream(connection, statusCode);
            // The body stays empty when the error stream is null, which HttpURLConnection returns
            // for an error status that has no body.
            byte[] data = new byte[0];
            if (in != null) {
                try {
                    data = IOUtils.readInputStream(in);
                } finally {
                    IOUtils.safeClose(in);
                }
            }
            // Headers and content type are read before the disconnect in the finally, so the
            // returned HTTPResponse needs no live connection.
            return new HTTPResponse(request, statusCode, connection.getHeaderFields(),
                    new HTTPResponseBody(data, connection.getContentType()));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 下载到文件, 失败时删除写了一半的文件
     */
    @Nonnull
    private HTTPResponseStatus download(@Nonnull HTTPRequest request, @Nonnull File destFile, @Nullable File tempFile,
                                        @Nonnull HTTPDownloadCallback callback) throws IOException {
        // Bytes go to tempFile when one is given, so destFile changes only after the whole body
        // has arrived and the rename succeeds.
        final File writeFile = tempFile == null ? destFile : tempFile;
        HttpURLConnection connection = open(request);
        // done is set only after the rename. Any exception from the status check, the copy or the
        // rename leaves it false, and the finally then deletes writeFile, which is destFile itself
        // when no tempFile was given.
        boolean done = false;
        try {
            int statusCode = checkStatusCode(request, connection);
            // This is -1 when the server sends no Content-Length, and that value is passed
            // unchanged to every process call.
            long totalBytes = connection.getContentLengthLong();
            InputStream in = responseStream(connection, statusCode);
            // The file is created and truncated even when the body stream is null, so an empty
            // response still leaves an empty file.
            try (OutputStream out = new FileOutputStream(writeFile)) {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    long downloadedBytes = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        downloadedBytes += len;
                        // A full 8192-byte read passes the reused buffer itself, which the next
                        // read overwrites, so a callback that keeps a chunk must copy it. Shorter
                        // reads get a copy of exactly len bytes.
                        callback.process(request, len == buffer.length ? buffer : Arrays.copyOf(buffer, len), downloadedBytes, totalBytes);
                    }
                }
            } finally {
                IOUtils.safeClose(in);
            }
            if (writeFile != destFile) {
                // && binds tighter than ||, so an existing destFile is deleted first. A failed
                // delete or a failed renameTo throws, and the finally below then deletes the temp
                // file.
                if (destFile.exists() && !destFile.delete() || !writeFile.renameTo(destFile)) {
                    throw new IOException("rename " + writeFile + " to " + destFile + " fail");
                }
            }
            done = true;
            return new HTTPResponseStatus(request, statusCode, connection.getHeaderFields());
        } finally {
            connection.disconnect();
            if (!done) {
                writeFile.delete();
            }
        }
    }

    @Nonnull
    private HttpURLConnection open(@Nonnull HTTPRequest request) throws IOException {
        // openConnection returns a URLConnection for any supported scheme, so a URL that is not
        // http or https is rejected here before the cast.
        URLConnection urlConnection = request.url.openConnection();
        if (!(urlConnection instanceof HttpURLConnection)) {
            throw new IOException("not a http url: " + request.url);
        }
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        // A per-request timeout wins only when it is positive; zero or a negative value falls back
        // to the session default, e.g. request 0 with a default Builder gives 15000 ms.
        connection.setConnectTimeout(request.connectTimeoutInMilliseconds > 0 ? request.connectTimeoutInMilliseconds : connectTimeoutInMilliseconds);
        connection.setReadTimeout(request.readTimeoutInMilliseconds > 0 ? request.readTimeoutInMilliseconds : readTimeoutInMilliseconds);
        // The verifier is applied only to HTTPS connections; plain http has no TLS hostname to
        // check.
        if (request.hostnameVerifier != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(request.hostnameVerifier);
        }
        connection.setRequestMethod(request.method.value);
        HTTPRequestBody body = request.requestBody;
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", body.contentType());
            // Because the body is written here, open both connects and sends. On a write failure
            // the connection is closed before rethrowing, since the caller never receives it.
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            } catch (IOException e) {
                connection.disconnect();
                throw e;
            }
        }
        return connection;
    }

    private static int checkStatusCode(@Nonnull HTTPRequest request, @Nonnull HttpURLConnection connection) throws IOException {
        // getResponseCode completes the exchange if it has not happened yet, so a request without
        // a body actually connects here.
        int statusCode = connection.getResponseCode();
        // With require200OK set, any other status, even 201 or 204, fails here before any body is
        // read.
        if (request.require200OK && statusCode != HttpURLConnection.HTTP_OK) {
            throw new HTTPResponse.StatusCodeNot200Error(request, statusCode);
        }
        return statusCode;
    }

    @Nullable
    private static InputStream responseStream(@Nonnull HttpURLConnection connection, int statusCode) throws IOException {
        // For 400 and above getInputStream would throw, so the error stream is read instead and
        // the caller still gets the server's error body.
        return statusCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
    }

    /**
     * Lets withRetry rerun a piece of work that returns a value or throws IOException.
     */
    private interface Attempt<T> {
        T run() throws IOException;
    }

    /**
     * 执行, 失败 (IOException) 时按 retryControl 等待后重试, 次数用完后抛出最后一次的错误
     */
    private static <T> T withRetry(@Nullable RetryControl retryControl, @Nonnull Attempt<T> attempt) throws IOException {
        // times counts the failures so far, and the attempt made when times equals maxRetryTimes
        // is the last one. So maxRetryTimes 2 means up to three attempts, and 0 or below means a
        // single attempt.
        for (int times = 0; ; times++) {
            try {
                return attempt.run();
            } catch (IOException e) {
                if (retryControl == null || times >= retryControl.maxRetryTimes) {
                    throw e;
                }
            }
            // A non-positive interval retries at once. An exception other than IOException leaves
            // the loop on its first occurrence.
            if (retryControl.retryIntervalInMilliseconds > 0) {
                try {
                    Thread.sleep(retryControl.retryIntervalInMilliseconds);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag keeps the interruption visible to later code on
                    // this thread. InterruptedIOException is an IOException, so the async methods
                    // report it through callback.fail like any other failure.
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("retry interrupted");
                }
            }
        }
    }

    private static void dispatch(@Nullable Dispatcher dispatcher, @Nonnull Runnable runnable) {
        // Without a dispatcher the callback runs synchronously on the current worker thread, so a
        // slow callback keeps that thread busy.
        if (dispatcher == null) {
            runnable.run();
        } else {
            dispatcher.post(runnable);
        }
    }

    public static class Builder {
        /**
         * Both timeouts default to 15 s and are passed to HttpURLConnection in milliseconds, where
         * 0 means no timeout.
         */
        private int connectTimeoutInMilliseconds = 15000;
        private int readTimeoutInMilliseconds = 15000;

        public Builder connectTimeoutInMilliseconds(int timeout) {
            this.connectTimeoutInMilliseconds = timeout;
            return this;
        }

        public Builder readTimeoutInMilliseconds(int timeout) {
            this.readTimeoutInMilliseconds = timeout;
            return this;
        }

        @Nonnull
        public URLConnectionSession build() {
            return new URLConnectionSession(connectTimeoutInMilliseconds, readTimeoutInMilliseconds);
        }
    }
}
