/*
 * A fragment whose static onUiTask records the latest task number and element.
 */
package com.belrozo.videobox.view.sip;

import us.zoom.proguard.UiElement;
import us.zoom.uicommon.fragment.ZMFragment;

/** A call's handoff-to-room info. It keeps the last UI task queued for it. */
public class PBXHandoffRoomInfoFragment extends ZMFragment {
    /**
     * Stays -1 until the first onUiTask; each call overwrites both fields, and fragment must not
     * be null.
     */
    public int lastTask = -1;
    public UiElement lastTaskElement;

    public static void onUiTask(int task, PBXHandoffRoomInfoFragment fragment, UiElement element) {
        fragment.lastTask = task;
        fragment.lastTaskElement = element;
    }
}
