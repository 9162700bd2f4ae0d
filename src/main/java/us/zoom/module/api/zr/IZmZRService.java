/*
 * Detection and pairing follow one path: listeners are added, detection moves getState from Normal
 * to one of the detected states, and pairZoomRoom then pairs by share code, JID or the detected
 * room. resetPairState goes back to no detection, and unpairZoomRoomWithActionSheet undoes a
 * pairing. The dialog and sheet calls need the caller's FragmentActivity, FragmentManager or
 * Bundle.
 */
package us.zoom.module.api.zr;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.proguard.DetectZoomRoomViewModel;

/**
 * The Zoom Rooms module: finds a room nearby (by share code or room JID, or by its ultrasound) and
 * pairs this client with it. Listeners hear of pairing, unpairing and detection results.
 */
public interface IZmZRService {
    /** How the room in reach was found, if one was. */
    enum ZRDetectState {
        /**
         * The state with nothing detected, and the one resetPairState goes back to.
         */
        Normal,
        Detected_By_SharingCodeOrJID,
        Detected_By_UltraSound
    }

    /** The feature a pairing is for; its name goes in a bundle under this type's simple name. */
    enum EventType {
        EVENTS
    }

    /**
     * Listeners are DetectZoomRoomViewModel instances; removeDetectZoomRoomListener takes the same
     * instance back.
     */
    void addDetectZoomRoomListener(@NonNull DetectZoomRoomViewModel listener);

    void removeDetectZoomRoomListener(@NonNull DetectZoomRoomViewModel listener);

    /**
     * One of the three ZRDetectState values, never null.
     */
    @NonNull
    ZRDetectState getState();

    /** Back to no detection in progress. */
    void resetPairState();

    /**
     * Pairing state alone; hasPairedZRInfo tells whether the room's details are also known.
     */
    boolean isZRPaired();

    /** Whether a paired room's details are known. */
    boolean hasPairedZRInfo();

    /** The last detection's answer with the latest share code and room JID (empty if none). */
    @NonNull
    byte[] getDetectedResponseWithLatestShareCodeAndRoomJidBytes();

    /** Pairs with the room of this share code or JID ("" to use the room detected). */
    void pairZoomRoom(@NonNull String shareCode, @NonNull String roomJid);

    /** Shows that a pairing is under way, if one is. */
    void showPairedRoomInProgressDialogOrAction(@NonNull FragmentActivity activity, @NonNull FragmentManager fragmentManager);

    /** Asks the user for a room to pair with. */
    void showPairRoomDialog();

    void dismissZMPairRoomDialog();

    /** Offers to pair with the room detected; args name the feature (see {@link EventType}). */
    void showPairZRActionSheet(@NonNull Bundle args);

    /** Offers to unpair from the paired room; the lobby passes null names and false options. */
    void unpairZoomRoomWithActionSheet(@NonNull FragmentManager fragmentManager, @Nullable String roomName,
                                       @Nullable String roomJid, boolean option1, boolean option2,
                                       boolean option3, boolean option4);
}
