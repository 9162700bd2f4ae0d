/*
 * Picks the module that the web-app pages run under, and maps a message type to the page class
 * that shows it.
 */
package us.zoom.proguard;

import us.zoom.module.data.types.ZmZappMsgType;
import us.zoom.zapp.fragment.ZappAppFragment;

/** Which web-app module the pages run under: the events module, started on first use. */
public final class ZappFragmentRouter {
    private static ZappSubModule currentModule;

    private ZappFragmentRouter() {
    }

    /**
     * The module is created on the first call and kept for the process. The method is
     * synchronized, so concurrent first calls still make only one module.
     */
    public static synchronized ZappSubModule getCurrentZappModule() {
        if (currentModule == null) {
            currentModule = new OnZoomZappModule();
        }
        return currentModule;
    }

    /**
     * The class name of the page that shows the kind of app a message opens: the web-app page for
     * chat apps, smart summaries and the sidecar; null for messages that open no page.
     */
    public static String getMainFragmentClass(ZmZappMsgType zappMsgType) {
        // A null type, like any type not listed, opens no page; for example, OPEN_SIDECAR_CONTEXT
        // gives the name of ZappAppFragment.
        if (zappMsgType == null) {
            return null;
        }
        switch (zappMsgType) {
            case OPEN_CHATAPP_CONTEXT:
            case OPEN_CHATAPP_SMART_SUMMARY:
            case OPEN_SIDECAR_CONTEXT:
                return ZappAppFragment.class.getName();
            default:
                return null;
        }
    }
}
