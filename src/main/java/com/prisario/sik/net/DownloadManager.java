/*
 * Sends the API's requests over HttpURLConnection and fetches files. post and uploadMulti each
 * open a POST connection through open and write a form or multipart body. Both read the reply
 * through readResponse, which returns the body only for HTTP 200 and always disconnects. download
 * uses its own GET connection and reports progress, failure or completion to a DownloadCallback.
 */
package com.prisario.sik.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * HTTP transport of the API: form posts, multipart uploads and file downloads.
 */
public class DownloadManager {
    /**
     * Separates the parts of every multipart body; it must match the boundary named in the
     * Content-Type header, which is built from this same constant.
     */
    private static final String BOUNDARY = "----SikFormBoundary7MA4YWxkTrZu0gW";
    /**
     * In milliseconds, used for both connecting and reading.
     */
    private static final int TIMEOUT = 15000;

    /**
     * onProgress receives the total number of bytes written so far, not a percentage.
     */
    public interface DownloadCallback {
        void onFailed(int code);

        void onProgress(int progress);

        void onFinish();
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined with '&', so {a=1, b=x y} becomes
     * "a=1&b=x+y". A null map sends an empty body, and a null value is sent as "null".
     */
    public static String post(String url, Map<String, Object> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = open(url, "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return readResponse(conn);
    }

    public static String upload(String url, Map<String, Object> params, String key, File file) throws IOException {
        // A null file is skipped by writeFile, so the request then carries only the fields.
        return uploadMulti(url, params, key, null, Collections.singletonList(file), null);
    }

    public static String uploadMulti(String url, Map<String, Object> params, String bigKey, String smallKey,
                                     List<File> bigList, List<File> smallList) throws IOException {
        HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        // The body goes in this order: the fields, then every bigList file under bigKey, then
        // every smallList file under smallKey, then the closing boundary with its trailing "--".
        writeFields(out, params);
        if (bigList != null) {
            for (File file : bigList) {
                writeFile(out, bigKey, file);
            }
        }
        if (smallList != null) {
            for (File file : smallList) {
                writeFile(out, smallKey, file);
            }
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
        return readResponse(conn);
    }

    /**
     * Fetches remote into local, reporting the bytes received so far; false and onFailed with the
     * HTTP code (or -1) when it fails.
     */
    public static boolean download(String remote, File local, DownloadCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(remote).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Stays -1 when the connection fails before a response code arrives, and that is the value
        // onFailed then receives.
        int code = -1;
        try {
            code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailed(code);
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(local);
            try {
                byte[] buffer = new byte[8192];
                int total = 0;
                // total is the running byte count; when reads fill the buffer, a 20000-byte file
                // reports 8192, then 16384, then 20000.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                    total += n;
                    callback.onProgress(total);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // Removes the partly written file. A failure after a 200 reports 200 to onFailed,
            // since code was already set.
            local.delete();
            callback.onFailed(code);
            return false;
        } finally {
            conn.disconnect();
        }
        // Reached only after both streams are closed and the connection is dropped.
        callback.onFinish();
        return true;
    }

    private static HttpURLConnection open(String url, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // setDoOutput lets the caller write a request body through getOutputStream.
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    private static void writeFields(OutputStream out, Map<String, Object> params) throws IOException {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Each field is its own part: the boundary line, a Content-Disposition naming the key,
            // a blank line, then the value as text, with null written as "null".
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
    }

    private static void writeFile(OutputStream out, String key, File file) throws IOException {
        if (file == null) {
            return;
        }
        // Only the file's own name from getName is sent, not its path. The bytes follow as
        // application/octet-stream, and the CRLF written after them ends the part.
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        out.write("\r\n".getBytes("UTF-8"));
    }

    private static String readResponse(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any code other than 200 throws, so callers of post and upload get either the
                // whole body or an IOException.
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
