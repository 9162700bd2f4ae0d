/*
 * Opens the phone SMS summary sheet. It first makes sure the native phone module is registered,
 * then shows the summary sheet fragment with the phone SMS kind, the main app's instance and the
 * caller's bundle.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.internal.jni.ZmPhoneApp;

/**
 * Opens a phone app's summary of an SMS conversation: the SMS sheet (PhoneSmsSummaryUI) with the
 * bundle as its arguments ("context_data" is the conversation, ZmPhoneAppModel.Data). The phone
 * runs in the main app's environment.
 */
public final class PhoneSmsSummaryOpener {
    private static final String TAG = "PhoneSmsSummaryOpener";

    private PhoneSmsSummaryOpener() {
    }

    public static void open(@NonNull FragmentManager fragmentManager, @NonNull Bundle bundle) {
        // The phone app's native module is registered with the core before its first page.
        if (ZmModuleManager.getInstance().getModule(ZmPhoneApp.TAG) == null) {
            // The lookup runs first, so repeated opens register the module only once.
            ZmModuleManager.getInstance().registerModule(new ZmPhoneApp());
        }
        // TAG is passed through as the sheet's tag or log name.
        ZappSummarySheetFragment.show(fragmentManager, ZappSummarySheetFragment.KIND_PHONE_SMS,
                ZappAppInst.PT_INST, bundle, TAG);
    }
}
