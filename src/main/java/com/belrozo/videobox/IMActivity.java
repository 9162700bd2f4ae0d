/*
 * Builds the home screen in code. Two fixed buttons open the subscription sheet and the meeting
 * screen. Then each ENTRIES item gets a button that starts SimpleActivity with the entry's
 * fragment class name and arguments. All buttons come from a view cache that onCreate attaches and
 * onDestroy clears, so those two calls bracket the activity's life. Once the home is posted,
 * handleDeferredCreate reuses onSubscriptionAlertCallback to set the action bar subtitle from the
 * billing state.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belrozo.videobox.billing.SubscriptionAlertDialogActivity;
import com.belrozo.videobox.billing.store.BillingStore;
import com.belrozo.videobox.conference.MeetingHostActivity;

import app.dispatch.DispatchRunnable;
import unnamed.CallbackAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import us.zoom.asyncview.ViewCacheManager;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.proguard.UiElement;
import us.zoom.proguard.ZappStartArguments;
import us.zoom.proguard.ZmLanguageUtils;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.data.ZappStartPageType;
import us.zoom.zapp.fragment.ZappAppFragment;
import us.zoom.zapp.fragment.ZappLauncherFragment;
import us.zoom.zapp.onzoom.entrance.ZMEventsEntryFragment;
import us.zoom.zapp.viewmodel.ZappUIViewModel;
import us.zoom.zmsg.fragment.comm.MMChatMessageListFragment;

/**
 * The launcher: a plain home with one entry for each top-level screen in the build. An entry opens
 * its screen in {@link SimpleActivity}.
 */
public class IMActivity extends ZMActivity {

    /**
     * One home button: its label, the fragment class that SimpleActivity instantiates by name, and
     * that fragment's arguments, or null for none.
     */
    static final class Entry {
        final String label;
        final String fragmentClass;
        @Nullable
        final Bundle args;

        Entry(String label, String fragmentClass, @Nullable Bundle args) {
            this.label = label;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    /**
     * Set in onCreate before the subscription button exists; the button's lambda reads the field
     * only at click time.
     */
    private SubscriptionAlertDialogActivity.Launcher subscriptionLauncher;

    /**
     * How many home buttons ({@code R.layout.zm_home_entry}) the Application pre-inflates for this
     * screen: the subscription and meeting buttons and one per entry.
     */
    public static final int PRELOADED_ENTRY_VIEWS = 6;

    /** The chat the Chats entry opens: the user's own notes. */
    static final String CHATS_SESSION_ID = "my_notes";

    /** Each area adds the entries of its screens here. */
    static final List<Entry> ENTRIES = Arrays.asList(
            new Entry("Apps", ZappAppFragment.class.getName(), zappArguments(new ZappStartArguments(
                    ZappAppInst.PT_INST, ZappUIViewModel.LAUNCHER_APP_ID, null, null))),
            new Entry("App launcher", ZappLauncherFragment.class.getName(), zappArguments(new ZappStartArguments(
                    ZappAppInst.PT_INST,
                    new ZappStartArguments.StartPageInfo(ZappStartPageType.LAUNCHER_PAGE, null, null, null),
                    ZappUIViewModel.LAUNCHER_APP_ID, null, null, null))),
            new Entry("Events", ZMEventsEntryFragment.class.getName(), eventsArguments()),
            new Entry("Chats", MMChatMessageListFragment.class.getName(),
                    MMChatMessageListFragment.arguments(CHATS_SESSION_ID, null)));

    /** What the events entry page reads: its page on the apps server, and the device it runs on. */
    private static Bundle eventsArguments() {
        // This runs while the static ENTRIES list is being built, so the application context must
        // already be set when IMActivity first loads. Every value here is captured once per
        // process, not once per click.
        Context context = ZmBaseApplication.getAppContext();
        Bundle args = new Bundle();
        args.putString("url", context.getString(R.string.zm_zapp_app_url, "events"));
        // The version comes from this app's own package info; if the lookup fails, an empty string
        // keeps the key present.
        try {
            args.putString("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            args.putString("version", "");
        }
        args.putString("device", ZmDeviceUtils.isTabletNew() ? "tablet" : "phone");
        // time_zone is a zone ID such as America/New_York.
        args.putString("time_zone", TimeZone.getDefault().getID());
        args.putString("lang", ZmLanguageUtils.getCurrentLanguage());
        return args;
    }

    private static Bundle zappArguments(ZappStartArguments arguments) {
        Bundle args = new Bundle();
        // The reading fragment must use the same key, and putParcelable needs ZappStartArguments
        // to be Parcelable.
        args.putParcelable("ZAPP_START_ARGUMENTS", arguments);
        return args;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home buttons the Application inflated in the background now belong to this screen.
        ViewCacheManager.Companion.getInstance().attachMainActivity(this, false);
        // The launcher exists before any button that uses it is created.
        subscriptionLauncher = new SubscriptionAlertDialogActivity.Launcher(this, new CallbackAdapter(this, 0));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Buttons appear in the order they are added: subscription, meeting, then ENTRIES order.
        // Every homeButton call comes after attachMainActivity, so it can draw on the cache.
        Button subscription = homeButton(list);
        subscription.setText(R.string.zm_subscription_entry);
        subscription.setOnClickListener(v -> subscriptionLauncher.launch());
        list.addView(subscription);
        Button meeting = homeButton(list);
        meeting.setText(R.string.zm_meeting_entry);
        // The meeting screen is started directly, not through SimpleActivity.
        meeting.setOnClickListener(v -> startActivity(new Intent(this, MeetingHostActivity.class)));
        list.addView(meeting);
        // The two fixed buttons plus four entries make six, the count PRELOADED_ENTRY_VIEWS holds;
        // the two numbers move together.
        for (Entry entry : ENTRIES) {
            Button button = homeButton(list);
            button.setText(entry.label);
            // The enhanced-for variable is a fresh, effectively final value on each pass, so each
            // lambda opens its own entry.
            button.setOnClickListener(
                    v -> startActivity(SimpleActivity.newIntent(this, entry.fragmentClass, entry.args)));
            list.addView(button);
        }
        // A ScrollView takes exactly one child, so the list is wrapped in one and scrolls when the
        // buttons outgrow the screen.
        ScrollView home = new ScrollView(this);
        home.addView(list);
        setContentView(home);
        // The rest of the create runs once the home is up.
        home.post(new DispatchRunnable(this, 22));
    }

    /** The deferred part of create: the home shows the plan the user is on. */
    public static void handleDeferredCreate(IMActivity activity) {
        // The subtitle is set only after the home has been posted, using the same code as the
        // subscription callback.
        onSubscriptionAlertCallback(activity);
    }

    /** A home button, from the views pre-inflated for this screen while any are left. */
    private Button homeButton(LinearLayout list) {
        // The caller adds the returned button to list itself.
        return (Button) ViewCacheManager.Companion.getInstance()
                .inflateForContext(this, getLayoutInflater(), list, R.layout.zm_home_entry);
    }

    @Override
    protected void onDestroy() {
        // Counterpart of attachMainActivity in onCreate; it runs before super.onDestroy, while the
        // activity is still alive.
        ViewCacheManager.Companion.getInstance().clearAttachedView(this);
        super.onDestroy();
    }

    /** The UI tasks queued for this screen. */
    public static final class UiTasks {
        private UiTasks() {
        }

        /** Shows next in place of current in the activity the task runs on. */
        public static void onUiTask(Fragment current, Fragment next, UiElement element) {
            // element must be the activity itself because it is cast to ZMActivity; any other
            // UiElement throws ClassCastException.
            FragmentTransaction transaction = ((ZMActivity) element).getSupportFragmentManager().beginTransaction();
            // Only an added fragment is removed; a current that was never added is skipped.
            if (current.isAdded()) {
                transaction.remove(current);
            }
            // next is tagged with its class name, and no back-stack entry is made, so back does
            // not restore current. commit runs asynchronously and throws if the state is already
            // saved.
            transaction.add(android.R.id.content, next, next.getClass().getName()).commit();
        }
    }

    /** The subscription screen closed: the home shows the plan the user is on now. */
    public static void onSubscriptionAlertCallback(IMActivity activity) {
        ActionBar bar = activity.getSupportActionBar();
        // Without an action bar the call does nothing.
        if (bar != null) {
            // isSubscribed true shows the pro plan label; false shows the basic one.
            bar.setSubtitle(BillingStore.INSTANCE.isSubscribed() ? R.string.zm_subscription_plan_pro : R.string.zm_subscription_plan_basic);
        }
    }
}
