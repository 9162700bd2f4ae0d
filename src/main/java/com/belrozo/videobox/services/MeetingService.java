package com.belrozo.videobox.services;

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

import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.Logger;

/** The meeting's service: the meeting screen's state, and downloads of the documents shared in it. */
public class MeetingService implements IZmMeetingService {
    private static final String TAG = "MeetingService";
    private final ExecutorService downloads = Executors.newSingleThreadExecutor();

    @Override
    public String doDownloadDocumentByUrl(String url, String dir, String name, String zmk) {
        if (url == null || url.isEmpty() || name == null || name.isEmpty()) {
            return "";
        }
        String requestId = UUID.randomUUID().toString();
        File target = new File(dir, name);
        downloads.execute(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Logger.w(TAG, "download %s failed: %s", requestId, e);
            }
        });
        return requestId;
    }

    @Override
    public Object getMainConfViewModel(FragmentActivity activity) {
        return activity == null ? null : new ViewModelProvider(activity).get(ConfMainViewModel.class);
    }

    @Override
    public boolean isToolbarShowing(Object mainConfViewModel) {
        return mainConfViewModel instanceof ConfMainViewModel && ((ConfMainViewModel) mainConfViewModel).isToolbarShowing();
    }

    @Override
    public boolean isInEdit(Object mainConfViewModel) {
        return mainConfViewModel instanceof ConfMainViewModel && ((ConfMainViewModel) mainConfViewModel).isInEdit();
    }
}
