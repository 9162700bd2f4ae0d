/*
 * A screen module that keeps the messenger instance it was created with and the view owner it is
 * attached to. Its attach method only records the owner and does nothing with the fragment.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import us.zoom.zmsg.dataflow.MMFragmentModule;
import us.zoom.zmsg.dataflow.MMViewOwner;

/** Downloads the link previews of business messages for a screen; this build's messages have none. */
public class BizPreviewDownloader implements MMFragmentModule {
    private final MessengerInstance messengerInst;
    private MMViewOwner owner;

    public BizPreviewDownloader(MessengerInstance messengerInst) {
        this.messengerInst = messengerInst;
    }

    @Override
    public void attach(Fragment fragment, MMViewOwner owner) {
        this.owner = owner;
    }

    public MessengerInstance getMessengerInst() {
        return messengerInst;
    }
}
