/*
 * One method, onEvent, receives each UI element event sent to the host.
 */
package us.zoom.proguard;

/** What hosts the join-a-meeting screen: it takes the UI events meant for it. */
public interface JoinConfHost {
    void onEvent(UiElement element);
}
