/*
 * JsHandler specialization for handlers whose data arrives as a String.
 */
package com.mitavex.ocr.interfaces;

public interface JsHandlerString extends JsHandler<String> {
}
