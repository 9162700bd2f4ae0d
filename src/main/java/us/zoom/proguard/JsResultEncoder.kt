/*
 * Turns a JSON text into a quoted, escaped JavaScript string with JSONObject.quote, e.g. {"a":1}
 * becomes "{\"a\":1}".
 */
package us.zoom.proguard

import org.json.JSONObject

/** Makes a JSON message a JavaScript string literal, the form a page's callback is called with. */
object JsResultEncoder {
    fun encode(json: String): String = JSONObject.quote(json)
}
