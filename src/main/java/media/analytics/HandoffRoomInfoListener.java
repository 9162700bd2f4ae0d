/*
 * Holds an index and a target object and serves two roles chosen by the constructor. Built with a
 * PBXHandoffRoomInfoFragment, it runs as a UI task that passes the index, fragment and element to
 * the fragment's onUiTask. Built with an event time, it is a listener event whose invoke only
 * casts its argument to AnalyticsListener.
 */
package media.analytics;

import com.belrozo.videobox.view.sip.PBXHandoffRoomInfoFragment;

import us.zoom.proguard.UiElement;
import us.zoom.proguard.UiTaskQueue;
import util.ListenerList;

public final class HandoffRoomInfoListener implements ListenerList.Event, UiTaskQueue.Task {
    public final Object target;
    public final int index;

    public HandoffRoomInfoListener(int index, PBXHandoffRoomInfoFragment fragment) {
        this.index = index;
        this.target = fragment;
    }

    @Override
    public final void run(UiElement element) {
        // This cast only works with the fragment constructor. With an event-time target it throws
        // ClassCastException.
        PBXHandoffRoomInfoFragment fragment = (PBXHandoffRoomInfoFragment) this.target;
        PBXHandoffRoomInfoFragment.onUiTask(this.index, fragment, element);
    }

    @Override
    public final void invoke(Object object) {
        ((AnalyticsListener) object).getClass();
    }

    public HandoffRoomInfoListener(AnalyticsListener.EventTime eventTime, int index) {
        this.target = eventTime;
        this.index = index;
    }
}
