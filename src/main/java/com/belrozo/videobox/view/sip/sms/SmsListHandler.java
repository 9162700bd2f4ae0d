package com.belrozo.videobox.view.sip.sms;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Receives SMS list results: it keeps the latest list of each request. */
public class SmsListHandler {
    public final Map<String, List> results = new HashMap<>();

    public static void onListResult(SmsListHandler handler, String requestId, List list) {
        handler.results.put(requestId, list);
    }
}
