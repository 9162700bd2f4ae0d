/*
 * Two independent flags, both false until set, with no checks or change notification.
 */
package us.zoom.proguard;

/** The marks a chat row's title shows: muted, archived. */
public class MessageAvatarState {
    private boolean muted;
    private boolean archived;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }
}
