/*
 * Keeps one module layer for each running environment, each owning a common module whose native
 * bridge screens reach through get(inst). A screen that requests an app context registers its view
 * model under the request id with addPendingCallbackUI. The native core's answer arrives in
 * onAppContextReady, which parses it and then, on the main thread, removes the waiting view model
 * from whichever environment holds it and hands it the context.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.libtools.core.MainThreadPoster;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.jni.common.ICommonZapp;
import us.zoom.zapp.jni.common.ICommonZappService;
import us.zoom.zapp.protos.ZappProtos;

/** The web-app core's module layer. */
public final class ZappManager {
    private static final String TAG = "ZappManager";
    /**
     * This is declared before INSTANCE because static fields initialize in order, and the get call
     * that sets INSTANCE needs this map to exist.
     */
    private static final Map<ZappAppInst, ZappManager> MANAGERS = new EnumMap<>(ZappAppInst.class);
    private static final ZappManager INSTANCE = get(ZappAppInst.PT_INST);

    /** Screens waiting for the app context that a request will deliver, by request id. */
    private final Map<String, ZappViewModelBase> pendingCallbackUIs = new HashMap<>();
    private final CommonZappModule commonModule = new CommonZappModule(this);

    /** The module layer of one running environment (main app or meeting). */
    public static synchronized ZappManager get(ZappAppInst inst) {
        // The class lock of this static synchronized method also guards the search in
        // onAppContextReady, so no manager is added while that search iterates.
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

    /**
     * Returns the same object as getCommonZapp, which serves both interfaces.
     */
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
        // The mainboard type is only logged, and every call returns the same module.
        Logger.i(TAG, "createModule for %s", mainboardType);
        return commonModule;
    }

    public synchronized void addPendingCallbackUI(String reqId, ZappViewModelBase viewModel) {
        // A second request with the same id replaces the first view model, which is then never
        // answered.
        pendingCallbackUIs.put(reqId, viewModel);
    }

    @Nullable
    private synchronized ZappViewModelBase takePendingCallbackUI(String reqId) {
        // The entry is removed on lookup, so each id is answered once; a repeated answer finds
        // nothing and is logged.
        return pendingCallbackUIs.remove(reqId);
    }

    /**
     * The native core's answer to a context request (of any running environment): the app's
     * context, a serialized ZappContext, goes on the main thread to the view model waiting under
     * the request's id. The core calls this on any thread, also before the request's caller has
     * registered its view model: the look-up waits for the main thread.
     */
    public static void onAppContextReady(@NonNull String reqId, @NonNull byte[] context) {
        ZappProtos.ZappContext ctx;
        try {
            ctx = ZappProtos.ZappContext.parseFrom(context);
        } catch (InvalidProtocolBufferException e) {
            // A context that fails to parse is dropped here, off the main thread, and its waiting
            // view model stays registered.
            Logger.e(TAG, "onAppContextReady: bad context for %s", reqId);
            return;
        }
        MainThreadPoster.post(() -> {
            ZappViewModelBase viewModel = null;
            synchronized (ZappManager.class) {
                // EnumMap iterates in enum order, so an id registered in two environments is
                // answered only in the first.
                for (ZappManager manager : MANAGERS.values()) {
                    viewModel = manager.takePendingCallbackUI(reqId);
                    if (viewModel != null) {
                        break;
                    }
                }
            }
            if (viewModel == null) {
                Logger.w(TAG, "onAppContextReady: nobody waits for %s", reqId);
                return;
            }
            viewModel.onContextReady(ctx);
        });
    }
}
