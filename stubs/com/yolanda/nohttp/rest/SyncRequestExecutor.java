// Stand-in for NoHttp's SyncRequestExecutor, which no registry serves: sends a Request over
// java.net.HttpURLConnection on the calling thread and reads the whole answer.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

public class SyncRequestExecutor {
    private static final int TIMEOUT = 10 * 1000;
    private static final String CHARSET = "UTF-8";

    public static <T> Response<T> execute(Request<T> request) {
        HttpURLConnection connection = null;
        try {
            String url = request.url;
            if (request.method == RequestMethod.GET && !request.keys.isEmpty()) {
                url = appendQuery(url, formEncode(request));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(request.method.name());
            if (request.method == RequestMethod.POST) {
                connection.setDoOutput(true);
                if (hasBinary(request)) {
                    writeMultipart(connection, request);
                } else {
                    byte[] body = formEncode(request).getBytes(CHARSET);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = readAll(in);
            return new Response<>(request.parseResponse(body, charsetOf(connection.getContentType())), null);
        } catch (Exception e) {
            return new Response<>(null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Some of the app's urls already end in "?" or carry a query; the parameters follow on. */
    private static String appendQuery(String url, String query) {
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + "&" + query;
    }

    private static String formEncode(Request<?> request) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < request.keys.size(); i++) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(request.keys.get(i), CHARSET)).append('=')
                    .append(URLEncoder.encode((String) request.values.get(i), CHARSET));
        }
        return builder.toString();
    }

    private static boolean hasBinary(Request<?> request) {
        for (Object value : request.values) {
            if (value instanceof FileBinary) {
                return true;
            }
        }
        return false;
    }

    private static void writeMultipart(HttpURLConnection connection, Request<?> request) throws IOException {
        String boundary = "----NoHttpFormBoundary" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < request.keys.size(); i++) {
            String key = request.keys.get(i);
            Object value = request.values.get(i);
            out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
            if (value instanceof FileBinary) {
                FileBinary binary = (FileBinary) value;
                out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + binary.getFileName() + "\"\r\n"
                        + "Content-Type: " + binary.getMimeType() + "\r\n\r\n").getBytes(CHARSET));
                binary.writeTo(out);
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n"
                        + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
                out.write(((String) value).getBytes(CHARSET));
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(out.size());
        OutputStream stream = connection.getOutputStream();
        out.writeTo(stream);
        stream.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return CHARSET;
    }
}
