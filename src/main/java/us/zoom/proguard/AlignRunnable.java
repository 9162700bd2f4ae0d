/*
 * Defers the layout of a chat row's title and sub-channel name until the title container has a
 * width. Each run either hands the three views to ChatListItemModel.layoutTitleViews or, while the
 * width is still 0, posts a new runnable carrying the next attempt number to the container's
 * queue.
 */
package us.zoom.proguard;

import us.zoom.uicommon.widget.view.ZMCommonTextView;
import us.zoom.zmsg.view.ZMSimpleEmojiTextView;
import us.zoom.zmsg.view.ZmSessionBriefInfoTitleView;

/**
 * Caps a sub-channel row's name at half the title's width once the title is laid out; before that
 * (width 0) it posts itself again, up to 3 times (attempt counts them from 0), and then gives up
 * rather than cap the name at 0.
 */
public class AlignRunnable implements Runnable {
    private static final int MAX_ATTEMPTS = 3;
    private final ZmSessionBriefInfoTitleView titleLayout;
    private final ZMSimpleEmojiTextView titleView;
    private final ZMCommonTextView subCmcView;
    private final int attempt;

    public AlignRunnable(ZmSessionBriefInfoTitleView titleLayout, ZMSimpleEmojiTextView titleView,
            ZMCommonTextView subCmcView, int attempt) {
        this.titleLayout = titleLayout;
        this.titleView = titleView;
        this.subCmcView = subCmcView;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        // A width of 0 counts as not yet laid out, and any positive width goes straight to layout.
        if (titleLayout.getWidth() == 0) {
            if (attempt < MAX_ATTEMPTS) {
                // A new object is posted because attempt is final. Attempts 0, 1 and 2 each repost
                // and attempt 3 stops, so the runnable runs at most four times.
                titleLayout.post(new AlignRunnable(titleLayout, titleView, subCmcView, attempt + 1));
            }
            return;
        }
        // The width rule itself lives in layoutTitleViews, and this class only decides when to
        // call it.
        ChatListItemModel.layoutTitleViews(titleLayout, titleView, subCmcView);
    }
}
