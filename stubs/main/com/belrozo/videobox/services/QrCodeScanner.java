package com.belrozo.videobox.services;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.Logger;

/**
 * Stand-in for the QR-code scanner, which is not available here: no plain Android intent scans a
 * code and hands back its text (the camera app's ACTION_IMAGE_CAPTURE returns only a picture) and
 * the app carries no decoder. It does what the scanner's caller sees: asks for the camera
 * permission under the caller's permission code when it is missing, else starts the camera app for
 * the caller's request code. What comes back is kept undecoded, and the log says so.
 */
public final class QrCodeScanner {
    private static final String TAG = "QrCodeScanner";
    private final List<Intent> results = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public void show(@NonNull Fragment fragment, int requestCode, int permissionRequestCode) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
            return;
        }
        try {
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "no camera app to scan a QR code with");
        }
    }

    public synchronized void onResult(@Nullable Intent data) {
        Logger.w(TAG, "no QR-code decoder here; the camera's result is kept unread");
        results.add(data);
    }

    /** The camera results so far, oldest first. */
    public synchronized List<Intent> getResults() {
        return new ArrayList<>(results);
    }
}
