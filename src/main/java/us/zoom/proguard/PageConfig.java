package us.zoom.proguard;

/** The configuration a page hands the logic that holds its state: the page itself, once its context has loaded. */
public interface PageConfig {
}
