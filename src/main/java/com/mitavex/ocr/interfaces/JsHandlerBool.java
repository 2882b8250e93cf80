/*
 * JsHandler specialization for handlers whose data arrives as a Boolean.
 */
package com.mitavex.ocr.interfaces;

public interface JsHandlerBool extends JsHandler<Boolean> {
}
