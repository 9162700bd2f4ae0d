package us.zoom.proguard;

/** A feature module of the web-app layer (the events lobby's, the sidecar's ...). */
public abstract class ZappSubModule {
}
