/*
 * JsHandler specialization for handlers whose data is an org.json JSONObject.
 */
package com.mitavex.ocr.interfaces;

import org.json.JSONObject;

public interface JsHandlerJsonObject extends JsHandler<JSONObject> {
}
