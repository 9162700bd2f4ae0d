// Stand-in for the app's native core (not available here), used by the tests and the start.
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.CallHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The app core's phone side: the SIP app and its call-history manager. The manager keeps the
 * entries added, oldest first; {@link SipApp#setCallHistoryMgr} can take it away (null).
 */
public final class ZmPTApp {
    private static final ZmPTApp INSTANCE = new ZmPTApp();

    private final SipApp sipApp = new SipApp();

    public static ZmPTApp getInstance() {
        return INSTANCE;
    }

    public SipApp getSipApp() {
        return sipApp;
    }

    public static final class SipApp {
        @Nullable
        private CallHistoryMgr callHistoryMgr = new CallHistoryMgr();

        @Nullable
        public synchronized CallHistoryMgr getCallHistoryMgr() {
            return callHistoryMgr;
        }

        public synchronized void setCallHistoryMgr(@Nullable CallHistoryMgr mgr) {
            callHistoryMgr = mgr;
        }
    }

    public static final class CallHistoryMgr {
        private final List<CallHistory> entries = new ArrayList<>();

        public synchronized void addCallHistory(CallHistory callHistory) {
            entries.add(callHistory);
        }

        public synchronized List<CallHistory> getCallHistoryList() {
            return new ArrayList<>(entries);
        }

        public synchronized void clear() {
            entries.clear();
        }
    }
}
