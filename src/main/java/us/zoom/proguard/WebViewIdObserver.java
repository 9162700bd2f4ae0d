/*
 * Wraps an observer so that one stream of Event values can serve many web views: each wrapper
 * keeps its own webViewId and unwraps only matching events before passing the value on.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.Objects;

/** Passes on only the events raised by the page of one web view. */
public class WebViewIdObserver<T> implements Observer<WebViewIdObserver.Event<T>> {
    @Nullable
    private final String webViewId;
    private final Observer<T> observer;

    public WebViewIdObserver(@Nullable String webViewId, Observer<T> observer) {
        this.webViewId = webViewId;
        this.observer = observer;
    }

    @Override
    public void onChanged(@Nullable Event<T> event) {
        // Objects.equals makes a null id match only events whose id is also null; null events are
        // dropped, but a matching event's null value is still passed on.
        if (event != null && Objects.equals(webViewId, event.getWebViewId())) {
            observer.onChanged(event.getValue());
        }
    }

    /** A value raised by the page of one web view. */
    public static class Event<T> {
        @Nullable
        private final String webViewId;
        private final T value;

        public Event(@Nullable String webViewId, T value) {
            this.webViewId = webViewId;
            this.value = value;
        }

        @Nullable
        public String getWebViewId() {
            return webViewId;
        }

        public T getValue() {
            return value;
        }
    }
}
