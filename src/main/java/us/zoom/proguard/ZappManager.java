package us.zoom.proguard;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import us.zoom.core.model.ZmMainboardType;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.jni.common.ICommonZapp;
import us.zoom.zapp.jni.common.ICommonZappService;

/** The web-app core's module layer. */
public final class ZappManager {
    private static final Map<ZappAppInst, ZappManager> MANAGERS = new EnumMap<>(ZappAppInst.class);
    private static final ZappManager INSTANCE = get(ZappAppInst.PT_INST);

    /** Screens waiting for the app context that a request will deliver, by request id. */
    private final Map<String, ZappViewModelBase> pendingCallbackUIs = new HashMap<>();
    private final CommonZappModule commonModule = new CommonZappModule();

    /** The module layer of one running environment (main app or meeting). */
    public static synchronized ZappManager get(ZappAppInst inst) {
        ZappManager manager = MANAGERS.get(inst);
        if (manager == null) {
            manager = new ZappManager();
            MANAGERS.put(inst, manager);
        }
        return manager;
    }

    public CommonZappModule getCommonModule() {
        return commonModule;
    }

    public ICommonZapp getCommonZapp() {
        return commonModule.getCommonZapp();
    }

    public ICommonZappService getCommonZappService() {
        return commonModule.getCommonZapp();
    }

    public static ZappManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up the common module for the kind of app the process hosts: every kind shares the one
     * common module of this environment, which is returned.
     */
    public CommonZappModule createModule(ZmMainboardType mainboardType) {
        Logger.i("ZappManager", "createModule for %s", mainboardType);
        return commonModule;
    }

    public synchronized void addPendingCallbackUI(String reqId, ZappViewModelBase viewModel) {
        pendingCallbackUIs.put(reqId, viewModel);
    }
}
