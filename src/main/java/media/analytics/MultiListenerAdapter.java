/*
 * Another kind-plus-two-objects callback serving many interfaces. run, onFragmentResult and
 * onPopupFuncSelect forward first and second to a static handler. invoke and onContextMenuClick
 * branch on kind. then removes a key from the first object's collection under its lock. create
 * works out which formats in a video track group are small enough for the viewport and then builds
 * one SizedTrackInfo per track.
 */
package media.analytics;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.trackselection.TrackSelectionArray;

import com.google.android.gms.tasks.Task;
import com.belrozo.annotate.popup.toolbarpopup.MenuListPopup;
import com.belrozo.annotate.widget.AnnoToolbar;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.view.sip.efax.newfax.PBXFaxNewFaxFragment;
import com.google.common.collect.Ordering;

import kotlin.jvm.functions.Function0;

import collect.ImmutableListing;
import collect.ImmutableSequence;
import menu.MenuItemHandler;
import playback.PlaybackState;
import playback.PlayerEvents;
import playback.PlayerImpl;
import player.Format;
import player.TrackGroup;
import selection.DefaultSelector;
import stats.StatsListener;
import tasks.TaskContinuation;
import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.ContextMenuClickListener;
import us.zoom.proguard.UiElement;
import us.zoom.proguard.UiTaskQueue;
import us.zoom.zmsg.deeplink.DeepLinkViewModel;
import us.zoom.zmsg.deeplink.DeepLinkViewModelHelperKt;
import us.zoom.zmsg.reorder.MMCustomOrderFragment;
import util.ListenerList;

public final class MultiListenerAdapter implements ListenerList.Event, DefaultSelector.TrackInfo.Factory, ListenerSet.Event<Object>, TaskContinuation,
        MenuListPopup.OnPopupFuncSelectedListener, UiTaskQueue.Task, ContextMenuClickListener, MenuItemHandler.ClickListener, FragmentResultListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiListenerAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run(UiElement element) {
        // first must be a SimpleActivity and second a Fragment.
        SimpleActivity.onUiTask((SimpleActivity) this.first, (androidx.fragment.app.Fragment) this.second, element);
    }

    @Override
    public final Object then(Task task) {
        com.google.firebase.messaging.c0_2 requests = (com.google.firebase.messaging.c0_2) this.first;
        String key = (String) this.second;
        // The key is removed while holding the first object's monitor, and the task is returned
        // unchanged so its result passes straight through the continuation.
        synchronized (requests) {
            requests.b.remove(key);
            return task;
        }
    }

    @Override
    public final void invoke(Object object) {
        // Kinds 0 to 3 only cast and null-check an AnalyticsListener. Kinds 6 to 9, and kinds not
        // listed, do the same with a StatsListener. Kind 5 is the branch that delivers data: it
        // calls onTracksChanged with the stored state's track groups and selections.
        switch (this.kind) {
            case 0: {
                ((AnalyticsListener) object).getClass();
                return;
            }
            case 1: {
                ((AnalyticsListener) object).getClass();
                return;
            }
            case 2: {
                ((AnalyticsListener) object).getClass();
                return;
            }
            case 3: {
                ((AnalyticsListener) object).getClass();
                return;
            }
            case 5: {
                PlaybackState state = (PlaybackState) this.first;
                TrackSelectionArray selections = (TrackSelectionArray) this.second;
                PlayerEvents.EventListener listener = (PlayerEvents.EventListener) object;
                int counter = PlayerImpl.counter;
                listener.onTracksChanged(state.trackGroups, selections);
                return;
            }
            case 6: {
                ((StatsListener) object).getClass();
                return;
            }
            case 7: {
                ((StatsListener) object).getClass();
                return;
            }
            case 8: {
                ((StatsListener) object).getClass();
                return;
            }
            case 9: {
                ((StatsListener) object).getClass();
                return;
            }
            default: {
                ((StatsListener) object).getClass();
                return;
            }
        }
    }

    @Override
    public final void onContextMenuClick(View view, int position) {
        // Kind 14 routes to the fax fragment's menu handler. Any other kind assumes a
        // ContextMenuAdapter and an MMCustomOrderFragment.
        switch (this.kind) {
            case 14:
                PBXFaxNewFaxFragment.onContextMenuItem((PBXFaxNewFaxFragment.MenuAdapter) this.first, (PBXFaxNewFaxFragment) this.second, view, position);
                return;
            default:
                MMCustomOrderFragment.onContextMenuItem((ContextMenuAdapter) this.first, (MMCustomOrderFragment) this.second, view, position);
                return;
        }
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        // first must be a DeepLinkViewModel and second a Function0.
        DeepLinkViewModelHelperKt.handleFragmentResult((DeepLinkViewModel) this.first, (Function0) this.second, requestKey, bundle);
    }

    @Override
    public final void onPopupFuncSelect(int func, int value, int extra) {
        // first must be the AnnoToolbar and second the View passed along with the selected
        // function.
        AnnoToolbar.onPopupFuncSelected((AnnoToolbar) this.first, (View) this.second, func, value, extra);
    }

    @Override
    public final ImmutableSequence create(int rendererIndex, TrackGroup group, int[] supports) {
        DefaultSelector.Parameters parameters = (DefaultSelector.Parameters) this.first;
        int[] mixedSupports = (int[]) this.second;
        Ordering<Integer> order = DefaultSelector.ORDER;
        // rendererIndex must be within mixedSupports. The same value is given to every track in the group.
        int mixedSupport = mixedSupports[rendererIndex];
        int viewportWidth = parameters.viewportWidth;
        int viewportHeight;
        // Smallest pixel count among formats covering at least 98% of the size fitted into the viewport.
        int maxPixels;
        // Both viewport sides must be set. If either is Integer.MAX_VALUE, no limit applies and
        // every track is marked within limit.
        if (viewportWidth != Integer.MAX_VALUE && (viewportHeight = parameters.viewportHeight) != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            for (int i = 0; i < group.length; i++) {
                Format format = group.formats[i];
                int width = format.width;
                // A format whose width or height is zero or negative is skipped and never lowers
                // the limit.
                if (width > 0) {
                    int height = format.height;
                    if (height > 0) {
                        int maxHeight;
                        int maxWidth;
                        // With rotation allowed and the format's orientation differing from the
                        // viewport's, the viewport sides are swapped. For example, a 1920x1080
                        // format with a 1080x1920 viewport is fitted into 1920x1080.
                        if (parameters.allowRotation && (width > height) != (viewportWidth > viewportHeight)) {
                            maxHeight = viewportWidth;
                            maxWidth = viewportHeight;
                        } else {
                            maxWidth = viewportWidth;
                            maxHeight = viewportHeight;
                        }
                        int widthTimesMaxHeight = width * maxHeight;
                        int heightTimesMaxWidth = height * maxWidth;
                        Point point;
                        // Cross-multiplying compares aspect ratios without division. A relatively
                        // wider format keeps maxWidth and gets its height scaled and rounded up.
                        // For example, 1280x720 in 1000x1000 gives 1280000 ≥ 720000, so the point
                        // is (1000, ceil(720000/1280) = 563).
                        if (widthTimesMaxHeight >= heightTimesMaxWidth) {
                            point = new Point(maxWidth, Util.ceilDivide(heightTimesMaxWidth, width));
                        } else {
                            point = new Point(Util.ceilDivide(widthTimesMaxHeight, height), maxHeight);
                        }
                        int formatWidth = format.width;
                        int pixels = formatWidth * height;
                        // Both sides must reach 98% of the fitted point, truncated. For the point
                        // (1000, 563) that means width ≥ 980 and height ≥ 551, which 1280x720
                        // meets, so the limit can drop to 921600.
                        if (formatWidth >= (int) (point.x * 0.98F) && height >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                            maxPixels = pixels;
                        }
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        ImmutableListing.Builder builder = new ImmutableListing.Builder<>();
        for (int i = 0; i < group.length; i++) {
            int pixelCount = group.formats[i].pixelCount();
            // If no format qualified, maxPixels stays Integer.MAX_VALUE and every track passes.
            // Otherwise a track passes only if its pixel count is known (not -1) and at most
            // maxPixels.
            boolean withinLimit = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
            builder.add(new DefaultSelector.SizedTrackInfo(rendererIndex, group, i, parameters, supports[i], mixedSupport, withinLimit));
        }
        return builder.build();
    }
}
