package us.zoom.zmsg.ptapp.callback;

import com.belrozo.videobox.ptapp.IMProtos;

/**
 * Stand-in for the messenger's native core (not available here): the link-preview crawler's
 * callbacks (one per process), reported to the listeners through dispatch.
 */
public class CrawlerLinkPreviewUI extends UIListenerList<CrawlerLinkPreviewUI.SimpleCrawlerLinkPreviewUIListener> {
    private static final CrawlerLinkPreviewUI INSTANCE = new CrawlerLinkPreviewUI();

    public static CrawlerLinkPreviewUI getInstance() {
        return INSTANCE;
    }

    /** A listener that ignores every callback it does not override. */
    public static class SimpleCrawlerLinkPreviewUIListener {
        /** A link in the message response.getMsgGuid() was crawled. */
        public void OnLinkCrawlResult(IMProtos.CrawlLinkResponse response) {
        }

        public void OnDownloadImage(int reqId, String path) {
        }

        public void OnDownloadFavicon(int reqId, String path) {
        }
    }
}
