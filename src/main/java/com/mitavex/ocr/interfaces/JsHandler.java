/*
 * Bridge handler type parameterized by T, with Object as its second type argument.
 */
package com.mitavex.ocr.interfaces;

import wendu.webviewjavascriptbridge.WVJBWebView;

public interface JsHandler<T> extends WVJBWebView.WVJBHandler<T, Object> {
}
