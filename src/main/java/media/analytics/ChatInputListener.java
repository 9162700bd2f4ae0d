/*
 * One callback object stores an owner and a boolean and serves four unrelated interfaces. Each
 * interface method casts owner to the type it needs. run passes both values to the chat input
 * fragment's UI task handler, and create builds one flag-carrying track info per track in a group.
 * onSuccess saves the boolean in shared preferences under proxy_retention. invoke only casts its
 * argument to AnalyticsListener and null-checks it.
 */
package media.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.Ordering;
import com.google.firebase.messaging.z_2;

import collect.ImmutableListing;
import collect.ImmutableSequence;
import selector.TrackSelector;
import tracks.TrackBundle;
import us.zoom.proguard.UiElement;
import us.zoom.proguard.UiTaskQueue;
import us.zoom.zmsg.fragment.MMChatInputFragment;
import util.ListenerList;

public final class ChatInputListener implements ListenerList.Event, TrackSelector.TrackInfo.Factory, OnSuccessListener, UiTaskQueue.Task {
    /**
     * The concrete type depends on the interface in use: an MMChatInputFragment for run,
     * TrackSelector.Settings for create, and a Context for onSuccess.
     */
    public final Object owner;
    public final boolean proxyRetention;

    public ChatInputListener(Object owner, boolean proxyRetention) {
        this.owner = owner;
        this.proxyRetention = proxyRetention;
    }

    @Override
    public final void run(UiElement element) {
        MMChatInputFragment.onUiTask((MMChatInputFragment) this.owner, this.proxyRetention, element);
    }

    @Override
    public final ImmutableSequence create(int rendererIndex, TrackBundle group, int[] supports) {
        TrackSelector.Settings settings = (TrackSelector.Settings) this.owner;
        boolean flag = this.proxyRetention;
        Ordering<Integer> order = TrackSelector.ORDER;
        ImmutableListing.Walker walker = ImmutableListing.EMPTY_WALKER;
        ImmutableListing.Builder builder = new ImmutableListing.Builder<>();
        // One entry is built per track, so supports needs at least group.length values. The same
        // settings and flag go to every track.
        for (int i = 0; i < group.length; ++i) {
            builder.add(new TrackSelector.FlagTrackInfo(rendererIndex, group, i, settings, supports[i], flag));
        }
        return builder.build();
    }

    @Override
    public final void invoke(Object object) {
        ((AnalyticsListener) object).getClass();
    }

    @Override
    public final void onSuccess(Object object) {
        Context context = (Context) this.owner;
        Void result = (Void) object;
        SharedPreferences.Editor editor = z_2.a(context).edit();
        editor.putBoolean("proxy_retention", this.proxyRetention);
        // apply commits asynchronously and reports no failure, so the stored flag is not confirmed
        // when onSuccess returns.
        editor.apply();
    }
}
