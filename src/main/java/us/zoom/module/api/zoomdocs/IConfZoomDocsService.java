/*
 * Declares the in-meeting docs-sharing operations on top of IZoomDocsService: module setup,
 * share-state queries, the share fragment and its identity check, tip dialogs, stopping a share,
 * collaboration info as raw bytes, and typed LiveData lookup per activity. It holds only
 * declarations, so all behaviour lives in its implementations.
 */
package us.zoom.module.api.zoomdocs;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

public interface IConfZoomDocsService extends IZoomDocsService {
    boolean canNewDocs();

    byte[] getCollaborationDocsInfo();

    <T> LiveData<T> getLiveData(FragmentActivity fragmentActivity, DocsShareViewModelType docsViewModelType, Class<T> clz);

    Fragment getZoomDocsShareFragment();

    void initConfDocsModule();

    boolean isOtherSharingDocs();

    boolean isSharingDocs();

    boolean isSharingPresenter();

    boolean isZoomDocsShareFragment(Fragment fragment);

    void showDocsShareTipDialog(FragmentActivity fragmentActivity, DocsShareDialogType docsShareDialogType);

    void stopDocsShare(boolean force);
}
