/*
 * Parameterless single-method callback, so a lambda can implement it.
 */
package us.zoom.proguard;

/** A click with no view. */
public interface ClickCallback {
    void onClick();
}
