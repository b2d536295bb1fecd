/*
 * Posts form-encoded parameters to a URL and returns the response body decoded as UTF-8, whatever
 * the status code.
 */
package com.calnotor.pre.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 工具类
 */
public class HttpUtil {

    /**
     * 表单方式POST，返回响应内容
     */
    public static String doPost(String url, Map<String, Object> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // A null map sends an empty body.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, and pairs are joined with ampersands;
                // a null value is sent as the text null because of String.valueOf.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For status 400 and above the body is read from the error stream, so an error page
            // comes back as text instead of an IOException from getInputStream.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // The error stream can be null when there is no body, and the result is then an empty
            // string.
            if (in != null) {
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read reports end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    result.write(buffer, 0, n);
                }
                in.close();
            }
            return result.toString("UTF-8");
        } finally {
            // Disconnect runs even when writing or reading throws.
            conn.disconnect();
        }
    }
}
