/*
 * Names the methods an events page may call and publishes the whole set as a JSON array for the
 * page's header. ALL repeats the constants in a fixed order. A constant left out of ALL is not
 * advertised by getAllIds, so a new API needs both a constant and an entry in ALL.
 */
package us.zoom.zapp.onzoom.common;

import androidx.annotation.NonNull;

import org.json.JSONArray;

/**
 * The JS APIs an events page may call: each value is the {@code "method"} of the page's message.
 * Pages learn them from the {@code clientActionOptions} header ({@link #getAllIds()}).
 */
public final class ZEJsApiRegister {
    /** Close the page. No params. */
    public static final String CLOSE_WINDOW = "closeWindow";
    /** Load another URL: params {@code {"url": "..."}}. */
    public static final String CALL_NATIVE_RELOAD_URL = "callNativeReloadUrl";
    /** Open the client's sign-in: params {@code {"loginType": "...", "email": "..."}}. */
    public static final String JUMP_TO_SIGN_IN = "jumpToSignIn";
    /** As {@link #JUMP_TO_SIGN_IN}, plus {@code "closeFlag"}: non-zero closes the page. */
    public static final String JUMP_TO_SIGN_IN_MULT_PARAMS = "jumpToSignInMultParams";
    /** The page joined a meeting: params {@code {"closeFlag": int}}, non-zero closes the page. */
    public static final String CALL_NATIVE_JOIN_ZE_MEETING_MULT_PARAMS = "callNativeJoinMeetingMultParams";
    /** Header settings: params e.g. {@code {"closeButton": "hide"|"show"}}. */
    public static final String SET_HYBRID_HEADER = "setHybridHeader";
    /** The page's title: params {@code {"title": "..."}}. */
    public static final String SET_TITLE = "setTitle";

    /**
     * Private, so no caller can change the list; getAllIds copies it instead of exposing it.
     */
    private static final String[] ALL = {CLOSE_WINDOW, CALL_NATIVE_RELOAD_URL, JUMP_TO_SIGN_IN,
            JUMP_TO_SIGN_IN_MULT_PARAMS, CALL_NATIVE_JOIN_ZE_MEETING_MULT_PARAMS, SET_HYBRID_HEADER, SET_TITLE};

    /**
     * No instances; everything here is static.
     */
    private ZEJsApiRegister() {
    }

    /** Every API name, as a JSON array (its string form is what the header carries). */
    @NonNull
    public static JSONArray getAllIds() {
        // A new array on each call, so a caller that changes it does not affect later calls. With
        // the seven names above, the result has seven elements in the order of ALL.
        JSONArray ids = new JSONArray();
        for (String id : ALL) {
            ids.put(id);
        }
        return ids;
    }
}
