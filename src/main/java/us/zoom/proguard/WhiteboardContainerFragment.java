/*
 * Fragment showing an empty frame that routes whiteboard exports through MeetingWebExportHelper.
 * saveExport hands over the bytes together with the PDF document launcher. Both the launcher's
 * result and a granted storage permission finish the save from the helper's pending save info.
 */
package us.zoom.proguard;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.webwb.util.MeetingWebExportHelper;

/**
 * Holds the whiteboard being viewed; the SDK whiteboard screen shows it. It saves the whiteboard's
 * exports: images straight to storage, PDFs to the document the user picks.
 */
public class WhiteboardContainerFragment extends Fragment {

    /**
     * Registered during construction, because a fragment's result launchers must be registered
     * before it passes the created state, or registration throws.
     */
    private final ActivityResultLauncher<String> createPdf = registerForActivityResult(
            new ActivityResultContracts.CreateDocument(MeetingWebExportHelper.MIME_PDF), uri -> {
                // A null uri means the user left the document picker without choosing, so nothing
                // is written.
                if (uri != null) {
                    MeetingWebExportHelper.INSTANCE.processCreateDocUri(getActivity(),
                            MeetingWebExportHelper.getPendingSaveInfo(), uri);
                }
            });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Saves a whiteboard export (PNG or PDF bytes) under fileName. */
    public void saveExport(@NonNull String fileName, @NonNull byte[] data) {
        MeetingWebExportHelper.saveFile(this, createPdf, fileName, data);
    }

    /** The storage permission the save asked for: granted, the held export is saved now. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MeetingWebExportHelper.SaveInfo pending = MeetingWebExportHelper.getPendingSaveInfo();
        // Results for other request codes pass through untouched; the pending info must still
        // exist, and an empty grant array counts as denied.
        if (requestCode == MeetingWebExportHelper.REQUEST_CODE_STORAGE && pending != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MeetingWebExportHelper.startToSaveFile(this, createPdf, pending);
        }
    }
}
