/*
 * A fragment shell that hands its view, resume, stop, back, permission and activity-result
 * callbacks to a ZEDefaultUILogic built around itself, and adds a byte-saving path on top.
 * onCreate registers a PDF create-document config with SaverFactory before the base onCreate runs.
 * saveBytes keeps its latest saver in mSaver. When a permission result is granted, that saver
 * retries its storage request before the logic sees the same result.
 */
package us.zoom.zapp.onzoom.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import us.zoom.hybrid.ActivityResultLauncher;
import us.zoom.hybrid.SaverExternal;
import us.zoom.hybrid.SaverFactory;
import us.zoom.proguard.ZmFragmentHost;
import us.zoom.uicommon.fragment.ZMFragment;

public class ZEDefaultFragment extends ZMFragment implements ZmFragmentHost {

    /**
     * Built when the field is initialized, so it exists before any lifecycle callback; it only
     * stores the fragment, and its views come later from onCreateView.
     */
    private final ZEDefaultUILogic mLogic = new ZEDefaultUILogic(this);
    /** The page's latest save, kept so a storage permission answer can finish it. */
    @Nullable
    private SaverExternal mSaver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The savers' PDF picker is registered at ON_CREATE, so support() comes before it.
        SaverFactory.INSTANCE.support(this, new ActivityResultLauncher.ContractsConfig(
                new ActivityResultLauncher.DocumentConfig(
                        new ArrayList<>(Collections.singletonList(SaverExternal.MIME.PDF.getFormat())),
                        this::deliverPickedDocument),
                null));
        super.onCreate(savedInstanceState);
    }

    /**
     * Saves bytes the page hands over: a PDF through the create-document picker, an image straight
     * to the gallery; a toast tells the outcome. A null name is generated; an empty MIME type is
     * read from the bytes (a PDF, else image/jpeg).
     */
    public void saveBytes(@NonNull byte[] data, @Nullable String fileName, @NonNull String mimeType) {
        mSaver = SaverFactory.INSTANCE.createSaver(this, data, fileName, mimeType);
        mSaver.setCallback(null);
    }

    /**
     * Callback for the document picker. It hands the chosen Uri to SaverFactory and returns Unit
     * because the config expects a Kotlin function.
     */
    private Unit deliverPickedDocument(@Nullable Uri uri) {
        SaverFactory.INSTANCE.deliverUri(SaverFactory.INSTANCE, this, uri);
        return Unit.INSTANCE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLogic.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mLogic.createView(inflater, container, savedInstanceState);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and the saver from the most recent saveBytes
        // call is retried with the same request code; the logic is told of every result either
        // way.
        if (mSaver != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mSaver.tryRequestStorage(requestCode);
        }
        mLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        // The logic releases the shared cookie utility before the base class tears the view down.
        mLogic.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLogic.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLogic.onStop();
    }

    /**
     * The logic always returns true, so back is always consumed: it either steps back in the web
     * history or closes the host.
     */
    @Override
    public boolean onbackpressed() {
        return mLogic.onbackpressed();
    }
}
