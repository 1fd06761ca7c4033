/*
 * Sends one HTTP request on a background thread and hands the response text back to the main
 * thread. run encodes the field map and sends it in the query for GET or as a form body otherwise.
 * It reads the whole reply as UTF-8 into result, then always posts the callback to the main
 * looper. The callback reads GetResult, which is null when any step threw.
 */
package com.calnolin.transvrlite;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostCalnolin extends Thread {

    private static final String QUESTION_URL = "http://version.app.example/index.php/api/question/request";

    private String method;
    private HashMap data;
    private String url;
    private String result;
    private Runnable onResult;

    /**
     * Without a URL, the request goes to the inquiry endpoint.
     */
    public PostCalnolin(String method, HashMap data) {
        this(method, data, QUESTION_URL);
    }

    public PostCalnolin(String method, HashMap data, String url) {
        this.method = method;
        this.data = data;
        this.url = url;
    }

    // 요청이 끝나면 onResult를 main thread에서 실행한다.
    public void setOnResult(Runnable onResult) {
        this.onResult = onResult;
    }

    // 데이터를 key=value&... 형태로 보내고 Server의 응답을 result에 담는다.
    public void run() {
        HttpURLConnection conn = null;
        try {
            StringBuilder params = new StringBuilder();
            // Keys and values are UTF-8 URL-encoded and joined with '&', so {content="a & b"}
            // becomes content=a+%26+b. Pair order follows the HashMap's iteration.
            for (Object o : data.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (params.length() > 0) params.append('&');
                params.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
                params.append('=');
                params.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }

            if (method.equals("GET")) {
                // The encoded fields are appended to url as is, so a GET url must carry its own
                // '?' or '&'.
                conn = (HttpURLConnection) new URL(url + params).openConnection();
            } else {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(params.toString().getBytes("UTF-8"));
                os.close();
            }

            InputStream is = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            is.close();
            result = body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
            // Being in finally, the callback also fires after a failure, with result still null.
            // It must be set before start().
            if (onResult != null) new Handler(Looper.getMainLooper()).post(onResult);
        }
    }

    public String GetResult() {
        return result;
    }
}
