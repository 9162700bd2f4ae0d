/*
 * One method, handleJsCall, takes the page URL and the raw message and must always return a
 * response.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;

/** Handles one JS call message of a page (see {@link us.zoom.hybrid.safeweb.data.ZmJsRequest}). */
public interface JsMessageHandler {
    @NonNull
    JsResponse handleJsCall(String url, String message);
}
