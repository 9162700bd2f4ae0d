package us.zoom.zmsg.message.handler.impl.base;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import us.zoom.proguard.ClickMessageHandler;
import us.zoom.zmsg.view.mm.MessageItemData;

/** The click handler of a screen's messages; by default no message takes taps and there is no thread. */
public abstract class CommClickMessageHandler implements ClickMessageHandler {
    private final Fragment fragment;

    public CommClickMessageHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public List<MessageItemData> getClickableMessages() {
        return Collections.emptyList();
    }

    @Override
    public boolean isThreadMode() {
        return false;
    }
}
