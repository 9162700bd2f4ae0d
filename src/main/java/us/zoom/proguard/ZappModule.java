package us.zoom.proguard;

/** The web-app layer's module for one kind of app (see {@code ZmMainboardType}). */
public interface ZappModule {
    /** Turns a feature on or off by its id. */
    void toggleFeature(int featureId, boolean enable);

    /** The feature module the kind of app runs beside, or null. */
    ZappSubModule getSubModule();
}
