package com.belrozo.videobox.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import us.zoom.module.api.zr.IZmZRService;
import us.zoom.proguard.DetectZoomRoomViewModel;
import us.zoom.proguard.Logger;

/**
 * Stand-in for the Zoom Rooms module: a Zoom Room is a device, and none is in reach here. Nothing
 * is detected or paired (state Normal); each pair request is kept and, as a room answers later,
 * reported on the main thread after the request has returned to the listeners then registered as
 * not paired; each unpair is reported as unpaired. Dialogs and action sheets are only logged.
 */
public final class ZoomRoomService implements IZmZRService {
    private static final String TAG = "ZoomRoomService";
    private final List<DetectZoomRoomViewModel> listeners = new CopyOnWriteArrayList<>();
    private final List<String[]> pairRequests = new ArrayList<>();

    @Override
    public void addDetectZoomRoomListener(@NonNull DetectZoomRoomViewModel listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeDetectZoomRoomListener(@NonNull DetectZoomRoomViewModel listener) {
        listeners.remove(listener);
    }

    @NonNull
    @Override
    public ZRDetectState getState() {
        return ZRDetectState.Normal;
    }

    @Override
    public void resetPairState() {
    }

    @Override
    public boolean isZRPaired() {
        return false;
    }

    @Override
    public boolean hasPairedZRInfo() {
        return false;
    }

    @NonNull
    @Override
    public byte[] getDetectedResponseWithLatestShareCodeAndRoomJidBytes() {
        return new byte[0];
    }

    @Override
    public void pairZoomRoom(@NonNull String shareCode, @NonNull String roomJid) {
        synchronized (pairRequests) {
            pairRequests.add(new String[]{shareCode, roomJid});
        }
        Logger.i(TAG, "pair request (%s, %s): no room in reach", shareCode, roomJid);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DetectZoomRoomViewModel listener : listeners) {
                listener.onPairResult(false);
            }
        });
    }

    /** The pair requests so far as {share code, room JID}, oldest first. */
    public List<String[]> getPairRequests() {
        synchronized (pairRequests) {
            return new ArrayList<>(pairRequests);
        }
    }

    @Override
    public void showPairedRoomInProgressDialogOrAction(@NonNull FragmentActivity activity, @NonNull FragmentManager fragmentManager) {
    }

    @Override
    public void showPairRoomDialog() {
        Logger.i(TAG, "pair-room dialog asked for: no room in reach");
    }

    @Override
    public void dismissZMPairRoomDialog() {
    }

    @Override
    public void showPairZRActionSheet(@NonNull Bundle args) {
        Logger.i(TAG, "pair action sheet asked for: no room in reach");
    }

    @Override
    public void unpairZoomRoomWithActionSheet(@NonNull FragmentManager fragmentManager, @Nullable String roomName,
                                              @Nullable String roomJid, boolean option1, boolean option2,
                                              boolean option3, boolean option4) {
        for (DetectZoomRoomViewModel listener : listeners) {
            listener.onUnpaired();
        }
    }
}
