/*
 * Each call builds its own OkHttpClient whose network interceptor wraps the response body in
 * ProgressResponseBody, so copying the body to disk drives listener.update. onResponse makes
 * root_path when absent, streams the body into <id>.mp3 in 8 KB chunks and closes both streams.
 * failed() is called for a failed call, a non-2xx reply, or an I/O error opening or writing the
 * file.
 */
package com.ixnelin.ixinghui.request;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Downloads a lesson's audio to root_path/&lt;id&gt;.mp3, reporting progress through an interceptor
 * on the response body. The listener is called on the download thread.
 */
public class VoiceLoading {

    /**
     * Computed once, when the class is loaded.
     */
    public static final String root_path = Environment.getExternalStorageDirectory() + "/ixinghui/voice/";

    public static void addInterceptor(final String id, String url, final ProgressListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Only the body is replaced; status and headers pass through unchanged.
                        Response original = chain.proceed(chain.request());
                        return original.newBuilder()
                                .body(new ProgressResponseBody(original.body(), listener))
                                .build();
                    }
                }).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                listener.failed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the body, writes no file and reports failed().
                if (!response.isSuccessful()) {
                    response.body().close();
                    listener.failed();
                    return;
                }
                File dir = new File(root_path);
                if (!dir.exists()) {
                    // If the directory cannot be made, opening the file below throws and failed()
                    // runs.
                    dir.mkdirs();
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out;
                try {
                    // A file saved earlier under the same id is overwritten.
                    out = new FileOutputStream(new File(dir, id + ".mp3"));
                } catch (IOException e) {
                    in.close();
                    listener.failed();
                    // failed() runs first, then the exception is rethrown out of onResponse.
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    listener.failed();
                    throw e;
                } finally {
                    // Both streams are closed on success and on error.
                    out.close();
                    in.close();
                }
            }
        });
    }

    public interface ProgressListener {
        /**
         * bytesRead is the running total; contentLength is the body's length, or -1 when it is
         * unknown.
         */
        void update(long bytesRead, long contentLength, boolean done);

        /** The download ended without the whole file: the request failed or the body could not be saved. */
        void failed();
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Wrapped once and reused, so repeated calls share one counting stream and the total
            // is never reset.
            if (source == null) {
                source = Okio.buffer(progress(body.source()));
            }
            return source;
        }

        private Source progress(Source source) {
            return new ForwardingSource(source) {
                // Running byte count for this one body.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // Example: with length 3000 and reads of 2048 then 952, update is called with
                    // (2048, 3000, false), then (3000, 3000, true). With length -1, done stays
                    // false during reads, and at end of stream the total is sent as both values
                    // with done true.
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                        listener.update(totalBytesRead, body.contentLength(), totalBytesRead == body.contentLength());
                    } else if (body.contentLength() == -1 && totalBytesRead > 0) {
                        //长度未知时以实际下载大小为总长度
                        listener.update(totalBytesRead, totalBytesRead, true);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
