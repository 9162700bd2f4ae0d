// Stand-in for the app's native core (not available here), used by the tests and the start.
package com.belrozo.videobox.sip.server;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The SIP modules. No Avaya module is loaded until {@link #setAvayaModule} gives one; its web
 * service records reset and the call-log ids deleted.
 */
public final class CmmSIPModuleManager {
    private static final CmmSIPModuleManager INSTANCE = new CmmSIPModuleManager();

    @Nullable
    private AvayaModule avayaModule;

    public static CmmSIPModuleManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public synchronized AvayaModule getAvayaModule() {
        return avayaModule;
    }

    public synchronized void setAvayaModule(@Nullable AvayaModule module) {
        avayaModule = module;
    }

    public static final class AvayaModule {
        @Nullable
        private final WebService webService;

        public AvayaModule(@Nullable WebService webService) {
            this.webService = webService;
        }

        @Nullable
        public WebService getWebService() {
            return webService;
        }
    }

    public static final class WebService {
        private final List<String> calls = new ArrayList<>();

        public synchronized void reset() {
            calls.add("reset");
        }

        public synchronized void deleteSelectedCalls(List<String> selected) {
            calls.add("deleteSelectedCalls" + selected);
        }

        public synchronized List<String> getCalls() {
            return new ArrayList<>(calls);
        }
    }
}
