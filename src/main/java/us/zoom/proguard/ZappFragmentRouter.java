package us.zoom.proguard;

/** Which web-app module the pages run under: the events module, started on first use. */
public final class ZappFragmentRouter {
    private static ZappSubModule currentModule;

    private ZappFragmentRouter() {
    }

    public static synchronized ZappSubModule getCurrentZappModule() {
        if (currentModule == null) {
            currentModule = new OnZoomZappModule();
        }
        return currentModule;
    }
}
