/*
 * Single-method callback through which a call room passes UI events to its host.
 */
package us.zoom.proguard;

/** What hosts a call room: it takes the UI events meant for it. */
public interface CallRoomHost {
    void onEvent(UiElement element);
}
