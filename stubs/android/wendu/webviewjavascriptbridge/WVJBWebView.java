// Stand-in for WebViewJavascriptBridge (wendu, not served): a WebView whose registered handlers a page reaches with WVJBInterface.call(name, jsonData, callbackId); the reply comes back as WVJBCallback(callbackId, jsonResult).
package wendu.webviewjavascriptbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {
    public interface WVJBResponseCallback<T> {
        void onResult(T data);
    }

    public interface WVJBHandler<T, R> {
        void handler(T data, WVJBResponseCallback<R> callback);
    }

    private final Map<String, WVJBHandler<Object, Object>> handlers = new HashMap<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WVJBInterface");
    }

    @SuppressWarnings("unchecked")
    public <T, R> void registerHandler(String handlerName, WVJBHandler<T, R> handler) {
        handlers.put(handlerName, (WVJBHandler<Object, Object>) (WVJBHandler<?, ?>) handler);
    }

    @JavascriptInterface
    public void call(String handlerName, String jsonData, String callbackId) {
        post(() -> {
            WVJBHandler<Object, Object> handler = handlers.get(handlerName);
            if (handler == null) return;
            Object data;
            try {
                data = jsonData == null ? null : new JSONTokener(jsonData).nextValue();
            } catch (JSONException e) {
                data = jsonData;
            }
            handler.handler(data == JSONObject.NULL ? null : data, result -> {
                String json = result == null ? "null" : result instanceof String ? JSONObject.quote((String) result) : result.toString();
                post(() -> evaluateJavascript("window.WVJBCallback && WVJBCallback(" + JSONObject.quote(String.valueOf(callbackId)) + "," + json + ")", null));
            });
        });
    }
}
