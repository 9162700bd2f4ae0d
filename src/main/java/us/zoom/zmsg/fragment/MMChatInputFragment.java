/*
 * Records the flag and element of the latest UI task on the fragment, each call overwriting the
 * one before, and offers a static dispatch hook that only logs.
 */
package us.zoom.zmsg.fragment;

import us.zoom.proguard.Logger;
import us.zoom.proguard.UiElement;
import us.zoom.uicommon.fragment.ZMFragment;

/** A chat's input bar. It keeps the last UI task queued for it. */
public class MMChatInputFragment extends ZMFragment {
    public boolean lastTaskFlag;
    public UiElement lastTaskElement;

    public static void onUiTask(MMChatInputFragment fragment, boolean flag, UiElement element) {
        fragment.lastTaskFlag = flag;
        fragment.lastTaskElement = element;
    }

    /** Receives the task posted to the main thread for this target; it only logs it. */
    public static void onDispatch(MMChatInputFragment target) {
        Logger.log("MMChatInputFragment", "onDispatch");
    }
}
