/*
 * Lets a page's JS calls reach an implementation under either sinkJs or sink. Each default
 * forwards to the other through AliasGuard.call, passing this sinker, the call to make and
 * JsResponse.notHandled() as the fallback answer. An implementer overrides one name, and the
 * client may call either.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.hybrid.safeweb.data.ZmJsRequest;

/**
 * Takes a page's JS calls. Implement either name: each default calls the other, so the client's
 * {@link #sinkJs} reaches whichever one is implemented. With neither, the call is not handled.
 */
public interface JsSinker {
    @Nullable
    default JsResponse sinkJs(@NonNull ZmJsRequest request) {
        return AliasGuard.call(this, () -> sink(request), JsResponse.notHandled());
    }

    @Nullable
    default JsResponse sink(@NonNull ZmJsRequest request) {
        return AliasGuard.call(this, () -> sinkJs(request), JsResponse.notHandled());
    }
}
