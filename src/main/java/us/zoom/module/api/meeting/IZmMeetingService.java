/*
 * Exposes meeting actions to modules: document downloads, queries on meeting state, web-app
 * launches on this device or on a paired room, and video control. The view model from
 * getMainConfViewModel is passed back untyped to isToolbarShowing and isInEdit, so callers fetch
 * it from the activity first. writeZappOpenedInfo records the app before startMeetingForZapp
 * starts the meeting for it. An empty string, not null, marks a missing meeting number or a
 * download that could not start.
 */
package us.zoom.module.api.meeting;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** The meeting as the modules reach it. */
public interface IZmMeetingService {
    /** Starts downloading url into dir/name and returns the request id, or "" when it can't start. */
    String doDownloadDocumentByUrl(String url, String dir, String name, String zmk);

    /** The main meeting screen's view model in the activity, or null outside a meeting screen. */
    Object getMainConfViewModel(FragmentActivity activity);

    /**
     * Takes the Object returned by getMainConfViewModel, not the activity.
     */
    boolean isToolbarShowing(Object mainConfViewModel);

    /** Whether the meeting screen is being edited (e.g. annotating), when labels stay out. */
    boolean isInEdit(Object mainConfViewModel);

    /** Records the web app that a meeting is about to be started for. */
    void writeZappOpenedInfo(String appId, String appName);

    /** Starts a meeting in which the web app appId is opened. */
    void startMeetingForZapp(Activity activity, String appId);

    /** Whether a Zoom Room is paired with this device. */
    boolean isPairedZR();

    /** The number of the meeting this device is in, or "". */
    String getMeetingNo();

    /** The number of the meeting the paired Zoom Room is in, or "". */
    String getZrMeetingNo();

    /** Opens the web app on the paired Zoom Room. */
    void openZoomAppOnZR(String appId, String appName, int count, String extraInfo);

    /** Starts (open) or stops the user's video in the meeting. */
    void openOrCloseVideo(boolean open);

    /** Whether the meeting SDK takes over saving the whiteboard's export for this fragment. */
    boolean exportWhiteboardFileBySDK(Fragment fragment);
}
