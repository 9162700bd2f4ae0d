/*
 * One class stands in for many small callbacks: it stores a kind and two objects, and each
 * interface method casts those objects to the types it expects. run, execute and invoke branch on
 * kind. accept, create, onComplete, subscribe, matches and onApplyWindowInsets ignore kind and use
 * first and second directly. The constructor call alone fixes which kind, first and second go
 * together, so a mismatched combination shows up as a ClassCastException only when the callback
 * fires.
 */
package media.analytics;

import android.content.Intent;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.util.ListenerSet;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.view.sip.sms.SmsListHandler;
import com.belrozo.videobox.view.sip.videomail.SipMyGreetingActivity;
import com.google.common.collect.Ordering;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function3;

import collect.ImmutableListing;
import collect.ImmutableSequence;
import data.Counters;
import functions.ResultConsumer;
import internal.ObservableCreate;
import logging.LogEvent;
import reactive.Emitter;
import reactive.OnSubscribe;
import selector.TrackSelector;
import stats.StatsListener;
import tracks.TrackBundle;
import transport.Destination;
import upload.UploadWorker;
import us.zoom.proguard.InsetsParamsHolder;
import us.zoom.proguard.MessageFilterHelper;
import us.zoom.proguard.MessageListFilter;
import us.zoom.proguard.UiElement;
import us.zoom.proguard.UiTaskHost;
import us.zoom.proguard.UiTaskQueue;
import us.zoom.proguard.ViewCompatHelper;
import us.zoom.zmsg.view.mm.MMContentFileViewerFragment;
import us.zoom.zmsg.view.mm.MessageItemData;
import util.ListenerList;

public final class ListenerAdapter implements ListenerList.Event, SynchronizationGuard.CriticalSection<Object>, ListenerSet.Event<Object>, TrackSelector.TrackInfo.Factory, OnCompleteListener, UiTaskQueue.Task,
        ResultConsumer, OnApplyWindowInsetsListener, MessageListFilter.Condition, OnSubscribe {
    public final Object first;
    public final Object second;
    /**
     * Values not listed in a method's switch fall to that method's default branch.
     */
    public final int kind;

    public ListenerAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run(UiElement element) {
        // Kind 16 passes two fragments to IMActivity and kind 18 passes a greeting activity and a
        // string. Any other kind expects a UiTaskHost and a string.
        switch (kind) {
            case 16:
                IMActivity.UiTasks.onUiTask((androidx.fragment.app.Fragment) first, (androidx.fragment.app.Fragment) second, element);
                return;
            case 18:
                SipMyGreetingActivity.onUiTask((SipMyGreetingActivity) first, (String) second, element);
                return;
            default:
                UiTaskHost.onUiTask((UiTaskHost) first, (String) second, element);
                return;
        }
    }

    @Override
    public final void accept(Object object) {
        // object must be a List. It is handed, along with first and second, to SmsListHandler.
        SmsListHandler.onListResult((SmsListHandler) this.first, (String) this.second, (List) object);
    }

    @Override
    public final ImmutableSequence create(int rendererIndex, TrackBundle group, int[] supports) {
        TrackSelector.Settings settings = (TrackSelector.Settings) this.first;
        String name = (String) this.second;
        Ordering<Integer> order = TrackSelector.ORDER;
        ImmutableListing.Walker walker = ImmutableListing.EMPTY_WALKER;
        ImmutableListing.Builder builder = new ImmutableListing.Builder<>();
        for (int i = 0; i < group.length; ++i) {
            builder.add(new TrackSelector.NamedTrackInfo(rendererIndex, group, i, settings, supports[i], name));
        }
        return builder.build();
    }

    @Override
    public final Object execute() {
        // Runs as a synchronization-guard critical section. Kind 6 returns the events stored for a
        // destination, and every other kind records counts and returns null.
        switch (kind) {
            case 6: {
                UploadWorker worker = (UploadWorker) first;
                Destination destination = (Destination) second;
                return worker.eventStore.loadEvents(destination);
            }
            default: {
                UploadWorker worker = (UploadWorker) first;
                Map map = (Map) second;
                worker.getClass();
                // Each entry maps a key to an Integer count, and each count is recorded as a long
                // with reason INVALID_PAYLOD. For example, the map {"a": 3} records 3 for key a. A
                // non-Integer value fails the cast.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    long count = ((Integer) entry.getValue()).intValue();
                    LogEvent.Reason reason = LogEvent.Reason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    worker.metrics.record(count, reason, key);
                }
                return null;
            }
        }
    }

    @Override
    public final void invoke(Object object) {
        // Kinds 0 to 4 cast and null-check an AnalyticsListener, and kinds 8 to 12 a
        // StatsListener. Any other kind also expects a StatsListener and reads counters.count, so
        // second must be a Counters for those kinds.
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
            case 4: {
                ((AnalyticsListener) object).getClass();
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
            case 10: {
                ((StatsListener) object).getClass();
                return;
            }
            case 11: {
                ((StatsListener) object).getClass();
                return;
            }
            case 12: {
                ((StatsListener) object).getClass();
                return;
            }
            default: {
                Counters counters = (Counters) this.second;
                ((StatsListener) object).getClass();
                int count = counters.count;
                return;
            }
        }
    }

    @Override
    public final void onComplete(Task task) {
        // The completed task is forwarded with first and second, and second must be an Intent.
        com.google.firebase.messaging.h_2.a((com.google.firebase.messaging.h_2) this.first, (Intent) this.second, task);
    }

    @Override
    public final void subscribe(Emitter emitter) {
        // The emitter must be an ObservableCreate.CreateEmitter, or the cast fails before the
        // fragment sees it.
        MMContentFileViewerFragment.onSubscribe((MMContentFileViewerFragment) this.first, (String) this.second, (ObservableCreate.CreateEmitter) emitter);
    }

    @Override
    public final boolean matches(MessageItemData messageItemData) {
        // The match decision rests entirely with MessageFilterHelper, which receives the stored
        // string.
        return MessageFilterHelper.checkItem((MessageFilterHelper) this.first, (String) this.second, messageItemData);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Returns whatever insets the helper returns, so the helper decides whether any insets are
        // consumed.
        return ViewCompatHelper.applyInsets((Function3) this.first, (InsetsParamsHolder) this.second, view, insets);
    }
}
