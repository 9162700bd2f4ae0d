/*
 * Holds the outcome of a page's JS call: a code and an optional encoded message. A JsResponse is
 * made only through JsResponseBuilder, because the constructor is private. notHandled() is the
 * builder with code 1 and no message. Handlers that take a call build with code 0 and, when the
 * page needs an answer, a result already encoded by JsResultEncoder.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The answer to a page's JS call: a return code (0 handled, 1 not handled) and, if set, the
 * encoded message the page receives ({@link JsResultEncoder}).
 */
public class JsResponse {
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_HANDLED = 1;

    /**
     * One of CODE_OK or CODE_NOT_HANDLED in the code shown, though the builder accepts any int.
     */
    private final int code;
    @Nullable
    private final String result;

    private JsResponse(int code, @Nullable String result) {
        this.code = code;
        this.result = result;
    }

    @NonNull
    public static JsResponse notHandled() {
        // No result is set, so getResult() is null for a not-handled answer.
        return new JsResponseBuilder().setCode(CODE_NOT_HANDLED).build();
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public String getResult() {
        return result;
    }

    public static class JsResponseBuilder {
        /**
         * With these defaults, build() called without setters gives a handled answer with no
         * message.
         */
        private int code = CODE_OK;
        @Nullable
        private String result;

        public JsResponseBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        /** The same as {@link #setCode}. */
        public JsResponseBuilder setReturnCode(int code) {
            return setCode(code);
        }

        /** An encoded message ({@link JsResultEncoder#encode}) that the page receives as it is. */
        public JsResponseBuilder setResult(@Nullable String result) {
            this.result = result;
            return this;
        }

        public JsResponse build() {
            return new JsResponse(code, result);
        }
    }
}
