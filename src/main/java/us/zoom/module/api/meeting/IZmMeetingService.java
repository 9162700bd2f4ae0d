package us.zoom.module.api.meeting;

/** The meeting as the modules reach it. */
public interface IZmMeetingService {
    /** Starts downloading url into dir/name and returns the request id, or "" when it can't start. */
    String doDownloadDocumentByUrl(String url, String dir, String name, String zmk);
}
