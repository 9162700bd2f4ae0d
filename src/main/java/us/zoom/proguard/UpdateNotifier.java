/*
 * Non-instantiable holder of the Listener interface, which is called with one UpdateEvent per
 * change.
 */
package us.zoom.proguard;

/** Tells listeners that the voicemails changed. */
public final class UpdateNotifier {
    private UpdateNotifier() {
    }

    public interface Listener {
        void onVoiceMailUpdate(UpdateEvent event);
    }
}
