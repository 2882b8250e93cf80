/*
 * Downloads a text list of caller class names from a URL and stores them as the XLog settings.
 * fetchSettings runs the request asynchronously through OkHttp and reports the outcome to a
 * Callback, on the UI thread when the context is an Activity. execute runs the same request on the
 * calling thread and throws instead. The body is split into lines, one caller name per line, and
 * passed to updateSetting, which replaces the in-memory list and persists it.
 */
package com.fennonia.xlog;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RemoteFileSettingProvider extends XLogSettingProvider {
    private Request request;
    private Context context;

    public RemoteFileSettingProvider(Context context, String url) {
        this.context = context;
        request = new Request.Builder().url(url).build();
    }

    @Override
    public void fetchSettings(final Callback callback) {
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure passes its exception to the callback, and the settings stay
                // unchanged.
                onCallback(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    parseData(response);
                } catch (IOException e) {
                    onCallback(callback, e);
                    return;
                }
                // A null exception reports success. This also happens for a non-successful status,
                // because parseData then returns without throwing or changing anything.
                onCallback(callback, null);
            }
        });
    }

    private void onCallback(final Callback callback, final Exception e) {
        if (callback != null) {
            // With a non-Activity context, the callback runs on OkHttp's background thread.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(e);
                    }
                });
            } else
                callback.onCallback(e);
        }
    }

    private void parseData(Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                // string() reads the whole body into memory and closes it.
                String data = body.string();
                System.out.println(data);
                // An empty body saves an empty list, which disables logging for every caller.
                if (data != null && data.length() > 0) {
                    List<String> list = new ArrayList<String>();
                    String split = getSplit(data);
                    String[] split1 = data.split(split);
                    Collections.addAll(list, split1);
                    if (context != null) {
                        updateSetting(context, list);
                    }
                } else if (context != null) {
                    updateSetting(context, new ArrayList<String>());
                }
            }
        } else if (response.body() != null) {
            response.body().close();
        }
    }

    /**
     * Returns the first separator found, testing "\r\n" before "\n". For "a\r\nb" this gives ["a",
     * "b"], whereas splitting on "\n" would leave "a\r".
     */
    private String getSplit(String data) {
        String[] rets = new String[]{
                "\r\n", "\n", "\r"
        };
        for (String ret : rets) {
            if (data.contains(ret)) {
                return ret;
            }
        }
        // With no line break at all, "\n" is returned and the split yields the whole text as one
        // caller name.
        return rets[1];
    }

    /**
     * This call blocks. Android refuses network calls on the main thread, so call it from a
     * background thread.
     */
    public void execute() throws IOException {
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        Response response = call.execute();
        parseData(response);
    }
}
