package com.belrozo.videobox.view.sip.videomail;

import us.zoom.proguard.UiElement;
import us.zoom.uicommon.activity.ZMActivity;

/** The user's voicemail greeting. It keeps the last UI task queued for it. */
public class SipMyGreetingActivity extends ZMActivity {
    public String lastTask;
    public UiElement lastTaskElement;

    public static void onUiTask(SipMyGreetingActivity activity, String task, UiElement element) {
        activity.lastTask = task;
        activity.lastTaskElement = element;
    }
}
