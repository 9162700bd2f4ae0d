/*
 * A single method that a host calls on its page before going back itself.
 */
package us.zoom.proguard;

/** A page that can take the back press: true when it handled it, false to let the host go back. */
public interface BackPressedHandler {
    boolean onbackpressed();
}
