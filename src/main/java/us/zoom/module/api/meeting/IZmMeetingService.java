package us.zoom.module.api.meeting;

import androidx.fragment.app.FragmentActivity;

/** The meeting as the modules reach it. */
public interface IZmMeetingService {
    /** Starts downloading url into dir/name and returns the request id, or "" when it can't start. */
    String doDownloadDocumentByUrl(String url, String dir, String name, String zmk);

    /** The main meeting screen's view model in the activity, or null outside a meeting screen. */
    Object getMainConfViewModel(FragmentActivity activity);

    boolean isToolbarShowing(Object mainConfViewModel);

    /** Whether the meeting screen is being edited (e.g. annotating), when labels stay out. */
    boolean isInEdit(Object mainConfViewModel);
}
