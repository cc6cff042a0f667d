/*
 * Streams a file into an OkHttp request body in 2048-byte chunks and reports the upload percentage
 * to the callback after each chunk is written.
 */
package com.example.adyaservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private final File file;
    private final String contentType;
    private final Callback callback;

    public interface Callback {
        void onProgress(int progress);
    }

    public ProgressRequestBody(File file, String contentType, Callback callback) {
        this.file = file;
        this.contentType = contentType;
        this.callback = callback;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[2048];

        FileInputStream fis = new FileInputStream(file);
        try {
            int read;
            while ((read = fis.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // Integer percent of bytes written so far, e.g. 4096 of 10000 gives 40; an empty
                // file never enters the loop, so no division by zero happens.
                callback.onProgress((int) ((uploaded * 100) / total));
            }
        } finally {
            // Runs in finally so the file handle is released even if a sink write or the callback
            // throws.
            fis.close();
        }
    }
}
