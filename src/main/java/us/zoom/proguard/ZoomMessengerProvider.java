/*
 * Gives callers the chat messenger without their knowing who holds it.
 */
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

/** Whatever hands out the messenger; the messenger is null while nobody is signed in to chat. */
public interface ZoomMessengerProvider {
    ZoomMessenger getZoomMessenger();
}
