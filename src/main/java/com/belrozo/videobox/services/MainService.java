package com.belrozo.videobox.services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

import us.zoom.module.api.IMainService;
import us.zoom.proguard.FileProviderHelper;
import us.zoom.proguard.Logger;

/** The main app's service: opens files in the viewer the system offers for their type. */
public class MainService implements IMainService {
    private static final String TAG = "MainService";
    private final Context context;

    public MainService(Context context) {
        this.context = context;
    }

    @Override
    public void execPreviewFile(String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, FileProviderHelper.getAuthority(context), file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "no viewer for %s", path);
        }
    }

    /** No screen here is opened from the settings. */
    @Override
    public boolean queryIsLaunchFromSettingsByKey(String key) {
        return false;
    }
}
