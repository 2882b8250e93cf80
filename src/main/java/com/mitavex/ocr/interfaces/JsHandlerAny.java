/*
 * Bridge handler with both type arguments fixed to Object, for untyped data.
 */
package com.mitavex.ocr.interfaces;

import wendu.webviewjavascriptbridge.WVJBWebView;

public interface JsHandlerAny extends WVJBWebView.WVJBHandler<Object, Object> {
}
