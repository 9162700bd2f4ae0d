/*
 * Implements the meeting module's service interface. Document downloads are queued on one
 * background thread. The meeting screen's toolbar and edit state are read through an
 * activity-scoped ConfMainViewModel. It also records which web app was opened, starts
 * MeetingHostActivity for a web app and flips the video flag in the shared PipMeetingStateHolder.
 * The download method returns an id at once and copies the file later. The view-model getter hands
 * back an Object that isToolbarShowing and isInEdit then test and cast.
 */
package com.belrozo.videobox.services;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.belrozo.videobox.conference.MeetingHostActivity;

import androidx.fragment.app.Fragment;

import floating.window.PipMeetingState;
import floating.window.PipMeetingStateHolder;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.Logger;

/** The meeting's service: the meeting screen's state, and downloads of the documents shared in it. */
public class MeetingService implements IZmMeetingService {
    /** The meeting screen's extra: the web app the meeting was started for. */
    public static final String EXTRA_ZAPP_ID = "zapp_id";
    private static final String TAG = "MeetingService";
    /**
     * One worker thread, so downloads run one after another in the order they were asked for,
     * never on the caller's thread.
     */
    private final ExecutorService downloads = Executors.newSingleThreadExecutor();
    /**
     * Both start empty and change only in writeZappOpenedInfo; nothing else here reads them
     * besides its log line.
     */
    private String openedZappId = "";
    private String openedZappName = "";

    @Override
    public String doDownloadDocumentByUrl(String url, String dir, String name, String zmk) {
        // A missing url or file name queues nothing and returns an empty id. A null dir is
        // accepted, since new File(null, name) resolves name on its own.
        if (url == null || url.isEmpty() || name == null || name.isEmpty()) {
            return "";
        }
        // The id is handed back before the download runs. It only ties the request to a possible
        // failure line in the log.
        String requestId = UUID.randomUUID().toString();
        File target = new File(dir, name);
        downloads.execute(() -> {
            // Try-with-resources closes the stream and the file even when the copy fails. The
            // target is created or truncated as soon as the output stream opens.
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // n bytes just read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A failure is logged with the request id and reported nowhere else, because the
                // caller already has its id.
                Logger.w(TAG, "download %s failed: %s", requestId, e);
            }
        });
        return requestId;
    }

    @Override
    public Object getMainConfViewModel(FragmentActivity activity) {
        // ViewModelProvider on the activity creates the ConfMainViewModel on first use and returns
        // the same one for that activity afterwards; a null activity gives null.
        return activity == null ? null : new ViewModelProvider(activity).get(ConfMainViewModel.class);
    }

    @Override
    public boolean isToolbarShowing(Object mainConfViewModel) {
        // instanceof is false for null and for any other type, so those give false without a cast.
        return mainConfViewModel instanceof ConfMainViewModel && ((ConfMainViewModel) mainConfViewModel).isToolbarShowing();
    }

    @Override
    public boolean isInEdit(Object mainConfViewModel) {
        // The same guard as isToolbarShowing: a null or foreign object gives false.
        return mainConfViewModel instanceof ConfMainViewModel && ((ConfMainViewModel) mainConfViewModel).isInEdit();
    }

    @Override
    public void writeZappOpenedInfo(String appId, String appName) {
        openedZappId = appId;
        openedZappName = appName;
        Logger.info(TAG, "web app opened: %s (%s)", openedZappId, openedZappName);
    }

    @Override
    public void startMeetingForZapp(Activity activity, String appId) {
        // The web app id travels as the EXTRA_ZAPP_ID extra; activity must not be null.
        activity.startActivity(new Intent(activity, MeetingHostActivity.class).putExtra(EXTRA_ZAPP_ID, appId));
    }

    // A Zoom Room is a separate device paired over the network; none is present here, so nothing
    // is paired, there are no meeting numbers to compare, and opening an app on it is only logged.
    @Override
    public boolean isPairedZR() {
        return false;
    }

    @Override
    public String getMeetingNo() {
        return "";
    }

    @Override
    public String getZrMeetingNo() {
        return "";
    }

    @Override
    public void openZoomAppOnZR(String appId, String appName, int count, String extraInfo) {
        Logger.info(TAG, "no Zoom Room paired to open %s (%s) on", appId, appName);
    }

    /** The user's video in the meeting, where the meeting side keeps it for its screens. */
    @Override
    public void openOrCloseVideo(boolean open) {
        // Reads the current state and publishes a new one in which only the video-on flag changes;
        // audio connected, audio on and video available are copied over.
        PipMeetingState state = PipMeetingStateHolder.INSTANCE.getState().getValue();
        PipMeetingStateHolder.INSTANCE.set(new PipMeetingState(state.isAudioConnected(), state.isAudioOn(),
                state.isVideoAvailable(), open));
        Logger.info(TAG, "video %s", open ? "on" : "off");
    }

    /** This app saves whiteboard exports itself; only the meeting SDK mode would take them over. */
    @Override
    public boolean exportWhiteboardFileBySDK(Fragment fragment) {
        return false;
    }
}
