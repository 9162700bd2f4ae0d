package us.zoom.proguard;

/** Holds the state of a logic's web page (IUniteLogic.getWebState); no member is called yet. */
public interface WebStateHolder {
}
