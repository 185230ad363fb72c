/*
 * Translates text with one HTTP GET on a new background thread and joins each segment's dst with
 * newlines. It then reports success or failure to the callback on the main thread. Overlapping
 * calls run on separate threads, so their callbacks can arrive in any order.
 */
package com.abc.online.fanyi;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/*
    翻译请求：GET http://fanyi.example/api/trans/vip/translate?q=&from=&to=
    返回 {"from":"en","to":"zh","trans_result":[{"src":"...","dst":"..."}]}，把各段dst按行拼起来回调（主线程）
 */
public class RequestUtils {
    private static final String TRANS_API = "http://fanyi.example/api/trans/vip/translate";
    /**
     * The handler is bound to the main looper, so callbacks run on the UI thread whichever thread
     * called translate.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void translate(final String query, final String from, final String to, final HttpCallBack callBack) throws Exception {
        // Only the query is URI-encoded; from and to are inserted verbatim, so they must already
        // be URL-safe codes.
        final String url = TRANS_API + "?q=" + Uri.encode(query) + "&from=" + from + "&to=" + to;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response code is not checked. An HTTP error status makes getInputStream
                    // throw, which lands in the failure branch.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder body = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    conn.disconnect();

                    // A reply without trans_result, such as an error object, throws JSONException
                    // and is reported through onFailure.
                    JSONArray transResult = new JSONObject(body.toString()).getJSONArray("trans_result");
                    StringBuilder result = new StringBuilder();
                    for (int i = 0; i < transResult.length(); i++) {
                        // The newline goes before every segment except the first. For example, dst
                        // values "a" and "b" give "a\nb", and an empty array gives an empty
                        // string.
                        if (i > 0) {
                            result.append("\n");
                        }
                        result.append(transResult.getJSONObject(i).getString("dst"));
                    }
                    final String data = result.toString();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(data);
                        }
                    });
                } catch (final Exception e) {
                    // The message passed to onFailure is e.toString(), which includes the
                    // exception class name.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
