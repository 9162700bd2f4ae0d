/*
 * Hosts the in-meeting whiteboard dashboard and closes itself once the whiteboard UI should go
 * away. onCreate gets the whiteboard controller, finishing at once if there is none. It then
 * registers listeners for share events, whiteboard web state, UI commands and the fragment
 * lifecycle, and it records each whiteboard status the controller reports. Close and cancel
 * buttons in the dashboard and option-sheet fragments are rewired to finish the activity, both
 * when their views are created and again on resume. onDestroy removes the listeners, clears the
 * shared WebView pool and replays the recorded statuses to the controller.
 */
package us.zoom.internal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.List;

import us.zoom.hybrid.safeweb.core.WebViewPoolInActivity;
import us.zoom.internal.event.SDKShareUIEventHandler;
import us.zoom.internal.event.SDKWhiteBoardEventUI;
import us.zoom.proguard.ActivityRegistry;
import us.zoom.proguard.ActivityUtils;
import us.zoom.proguard.ChatMessage;
import us.zoom.proguard.InMeetingListener;
import us.zoom.proguard.InMeetingWhiteboardController;
import us.zoom.proguard.Logger;
import us.zoom.proguard.UICommandEvent;
import us.zoom.proguard.UserEvent;
import us.zoom.proguard.WhiteboardContainerFragment;
import us.zoom.proguard.WhiteboardDashboardFragment;
import us.zoom.proguard.WhiteboardOptionSheetFragment;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.SDKWhiteboardStatus;
import us.zoom.sdk.ZoomSDK;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class SDKWBDashBoardActivity extends ZMActivity implements InMeetingListener{

    /**
     * Static, so it is shared across instances. getWebViewPoolInActivity creates it lazily, and
     * onDestroy clears it.
     */
    static WebViewPoolInActivity webViewPoolInActivity;
    private static final String TAG = "SDKWBDashBoardActivity";

    public static final String EXTRA_USERID = "extra_userId";
    /**
     * A value of -1 means the intent carried no user id. OnNewShareSourceViewable finishes the
     * activity only in that case.
     */
    private long shareUserID = -1;

    /**
     * Filled by the status listener and replayed in arrival order in onDestroy, so duplicate
     * statuses are kept.
     */
    private final ArrayList<SDKWhiteboardStatus> sdkWhiteboardStatusArrayList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Back is ignored while a dashboard fragment is visible. Otherwise the activity finishes,
        // since super.onBackPressed is never called and fragments are not popped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof WhiteboardDashboardFragment) {
                    if (fragment.isVisible()) return;
                }
            }
        }
        finish();
    }

    private InMeetingWhiteboardController inMeetingWhiteboardController = null;

    SDKWhiteBoardEventUI.SDKWhiteBoardEventListener wbEventListener = new SDKWhiteBoardEventUI.SDKWhiteBoardEventListener() {
        @Override
        public void notifyWebWBStateChanged(int wbWebStatus, String url, long wbID) {
            // Web whiteboard status 5 closes the activity, and every other value is ignored.
            if(wbWebStatus == 5){
                finish();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the wiring from onFragmentViewCreated for fragments already in the manager, so
        // their buttons finish the activity even if that callback did not run for them.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof WhiteboardDashboardFragment) {
                    if (fragment.getView() != null) {
                        // The new click listener replaces the one the fragment set, so a click
                        // finishes the whole activity instead of running the fragment's own
                        // handler.
                        View btnClose = fragment.getView().findViewById(R.id.btnClose);
                        if (btnClose != null) {
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    }

                } else if (fragment instanceof WhiteboardOptionSheetFragment) {
                    handleWBOptionSheet((WhiteboardOptionSheetFragment) fragment);
                }
            }
        }
    }

    private FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {

            // Only the destruction of a container fragment triggers this check. The activity then
            // finishes unless a dashboard, container or option-sheet fragment is still visible.
            if (f instanceof WhiteboardContainerFragment) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof WhiteboardDashboardFragment || fragment instanceof WhiteboardContainerFragment || fragment instanceof WhiteboardOptionSheetFragment) {
                            if (fragment.isVisible()) return;
                        }
                    }
                }
                finish();
            }
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);

            if (f instanceof WhiteboardDashboardFragment) {
                // Applies the same close-button wiring as onResume as soon as each dashboard view
                // is created.
                View btnClose = f.getView().findViewById(R.id.btnClose);
                if (btnClose != null) {
                    btnClose.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else if (f instanceof WhiteboardOptionSheetFragment) {
                handleWBOptionSheet((WhiteboardOptionSheetFragment) f);
            }
        }
    };

    /**
     * Creates the pool only when none exists and the caller is this activity type. Any other
     * caller gets the existing pool, or null if there is none.
     */
    public static WebViewPoolInActivity getWebViewPoolInActivity(FragmentActivity activity) {

        if(webViewPoolInActivity == null  && activity instanceof SDKWBDashBoardActivity){

            webViewPoolInActivity = new WebViewPoolInActivity(activity);

        }

        return webViewPoolInActivity;
    }

    private void handleWBOptionSheet(WhiteboardOptionSheetFragment f) {

        Dialog dialog = f.getDialog();
        if (dialog != null) {
            // Outside touches no longer dismiss the sheet, and Cancel below finishes the whole
            // activity rather than just closing the sheet.
            dialog.setCanceledOnTouchOutside(false);
        }
        View view = f.getView();
        if (view != null) {
            View btnCancel = view.findViewById(R.id.btnCancel);

            if (btnCancel != null) {

                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                });
            }
        }
    }

    @Override
    @SuppressLint("SafeTransaction")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        if (inMeetingService != null)
        {
            inMeetingWhiteboardController = (InMeetingWhiteboardController) inMeetingService.getInMeetingWhiteboardController();
        }

        // Without a controller the activity finishes before any listener is added or the layout is
        // set.
        if(inMeetingWhiteboardController == null){

            Logger.log(TAG,  "onCreate fail for null inMeetingWhiteboardController");
            finish();
            return;
        }

        SDKShareUIEventHandler.getInstance().addListener(mShareUIListener);

        setContentView(R.layout.zm_sdk_whiteboard);

        ActivityRegistry.getInstance().register(this.getClass().getName(), this);
        inMeetingWhiteboardController.addListener(this);

        WhiteboardDashboardFragment.dismissAll(getSupportFragmentManager());

        ActivityUtils.applyWindowFlags(this,false);

        shareUserID = getIntent().getLongExtra(EXTRA_USERID,-1);

        FragmentManager fm = getSupportFragmentManager();
        // Passing true makes the callbacks recursive, so they also fire for fragments nested in
        // child fragment managers.
        fm.registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
        SDKWhiteBoardEventUI.getInstance().addListener(wbEventListener);

        // Statuses are only queued here and not acted on. The controller receives them back in
        // onDestroy.
        inMeetingWhiteboardController.setStatusListener(new InMeetingWhiteboardController.StatusListener() {
            @Override
            public void onStatusChanged(SDKWhiteboardStatus status) {
                sdkWhiteboardStatusArrayList.add(status);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SDKWhiteBoardEventUI.getInstance().removeListener(wbEventListener);
        // Clearing the static pool lets the next instance create a fresh one through
        // getWebViewPoolInActivity.
        webViewPoolInActivity = null;
        if(inMeetingWhiteboardController != null)
        {
            inMeetingWhiteboardController.removeListener(this);
        }
        ActivityRegistry.getInstance().unregister(this.getClass().getName());
        SDKShareUIEventHandler.getInstance().removeListener(mShareUIListener);

        FragmentManager fm = getSupportFragmentManager();
        fm.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);

        if(this.inMeetingWhiteboardController != null) {

            // Clearing the status listener first means any status that notifyStatus might report
            // is not added to the list while it is being iterated.
            this.inMeetingWhiteboardController.setStatusListener(null);
            for(SDKWhiteboardStatus status: sdkWhiteboardStatusArrayList ) {

                this.inMeetingWhiteboardController.notifyStatus(status);
            }
        }
    }

    @Override
    @SuppressLint("SafeTransaction")
    public <T> boolean handleUICommand(UICommandEvent<T> event) {

        ZmConfUICmdType cmd = event.getCommand().getType();
        // A CLOUD_DOCUMENT_UI_CHANGED command closes the activity, and every command, acted on or
        // not, is reported as handled.
        if (cmd == ZmConfUICmdType.CLOUD_DOCUMENT_UI_CHANGED) {
            finish();
        }

        return true;
    }

    /**
     * The chat and user callbacks of InMeetingListener are unused here and all return false.
     */
    @Override
    public boolean onChatMessagesReceived(int chatMsgType, boolean isGroup, List<ChatMessage> messages) {
        return false;
    }

    @Override
    public boolean onUserStatusChanged(int msgType, int chatStatus, long ownerUserId, int editUserId) {
        return false;
    }

    @Override
    public boolean onUserEvents(int eventType, boolean isGroup, int userId, List<UserEvent> userEventList) {
        return false;
    }

    @Override
    public boolean onUsersStatusChanged(int chatMsgType, boolean isGroup, int statusType, List<Long> userList) {
        return false;
    }

    private SDKShareUIEventHandler.ISDKShareUIEventListener mShareUIListener = new SDKShareUIEventHandler.SimpleSDKShareUIEventListener(){

        @Override
        public void OnNewShareSourceViewable(long shareUserId) {
            // This compares the user id from the intent, not the parameter, so a new viewable
            // share source closes the activity only when it was started without a user id.
            if(-1 == shareUserID){
                finish();
            }
        }
    };
}
