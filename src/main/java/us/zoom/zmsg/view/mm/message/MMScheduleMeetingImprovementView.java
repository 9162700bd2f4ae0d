/*
 * Renders a scheduled meeting carried by a chat message as a card with a title, date and time
 * rows, a host line, attendee avatars and a recording area. The constructors inflate the layout,
 * cache its child views and wire click listeners that report actions through the callback from
 * setScheduleMeetingCallback, using whatever schedule info the latest successful bindMeeting
 * stored. bindMeeting hands the data to SingleDateBinder for meeting type 1 and to RecurringBinder
 * for any other type. Each binder fills the time rows its own way, then both run the same host,
 * attendee and recording renderers, which forward to private instance methods. Clicks before any
 * bind do nothing, because the stored info is still null.
 */
package us.zoom.zmsg.view.mm.message;

import android.content.Context;
import android.graphics.Outline;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.Collections;
import java.util.List;

import us.zoom.proguard.DateTimeUtil;
import us.zoom.proguard.ImageLoader;
import us.zoom.proguard.RecordingState;
import us.zoom.proguard.ScheduleMeetingActionArgs;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.BuddyNameUtil;
import us.zoom.proguard.ListUtil;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.model.ScheduleMeetingBean;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zmsg.view.ZmViewWrapper;
import us.zoom.zmsg.view.mm.MessageItemAction;
import us.zoom.zmsg.view.mm.MessageItemData;

public class MMScheduleMeetingImprovementView extends LinearLayout {

    /**
     * Upper limit on avatars, passed unchanged to the shared avatar binder together with the
     * attendee list and total count.
     */
    private static final int MAX_AVATARS = 4;

    private TextView titleView;
    private TextView dateView;
    private TextView timeView;
    private TextView hostView;

    private ViewGroup membersPanel;
    private LinearLayout avatarsPanel;
    private TextView moreCountView;

    private ViewGroup recordingPreviewLayout;
    private ImageView recordingPreviewImage;
    private TextView timestampView;
    private ViewGroup recordingPendingLayout;
    private ImageView pendingImageView;
    private TextView pendingTextView;
    private View previewDivider;
    private ViewGroup meetingInfoLayout;
    private ViewGroup recurringLayout;

    /**
     * Set only by bindMeeting, and only when the item carries schedule info. The click listeners
     * read it at click time, so they always report the most recently bound meeting. A later bind
     * with missing data leaves the previous value in place.
     */
    private IMProtos.ScheduleMeetingInfo scheduleInfo;
    /**
     * While this is null, every click listener on the card does nothing.
     */
    private AbsMessageView.MessageActionCallback scheduleCallback;

    public MMScheduleMeetingImprovementView(Context context) {
        super(context);
        initViews();
    }

    public MMScheduleMeetingImprovementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MMScheduleMeetingImprovementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor. The layout is inflated with this view as its parent, so its
     * children attach directly to this vertical LinearLayout before the lookups below. Several
     * lookups are null-checked before use, so the layout may omit those parts.
     */
    private void initViews() {
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.zm_meeting_schedule_improvement, this);
        titleView = findViewById(R.id.txtMeetingTitle);
        dateView = findViewById(R.id.txtDate);
        timeView = findViewById(R.id.txtMeetingTime);
        hostView = findViewById(R.id.txtHost);
        membersPanel = findViewById(R.id.panelMembers);
        avatarsPanel = findViewById(R.id.panelAvatars);
        moreCountView = findViewById(R.id.txtMoreCount);
        recordingPreviewLayout = findViewById(R.id.recordingPreviewLayout);
        recordingPreviewImage = findViewById(R.id.recordingPreviewImage);
        timestampView = findViewById(R.id.timestampText);
        recordingPendingLayout = findViewById(R.id.recordingPendingLayout);
        pendingImageView = findViewById(R.id.pendingImage);
        pendingTextView = findViewById(R.id.pendingText);
        previewDivider = findViewById(R.id.recoredPreviewDivider);
        meetingInfoLayout = findViewById(R.id.meetingInfoLayout);
        recurringLayout = findViewById(R.id.recurringLayout);

        if (recordingPreviewImage != null) {

            // The outline is recomputed from the image's current width and height each time it is
            // requested, so the rounded corners follow resizes. setClipToOutline then clips the
            // loaded bitmap to that rounded rectangle.
            final int radius = getResources().getDimensionPixelSize(R.dimen.zm_stroke_medium_size);
            recordingPreviewImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            recordingPreviewImage.setClipToOutline(true);
        }
        if (meetingInfoLayout != null) {
            // The info area, the recording preview and the pending area all send the same
            // show-details action, so tapping anywhere in them opens the meeting details.
            meetingInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scheduleCallback != null && scheduleInfo != null) {
                        scheduleCallback.onAction(MessageItemAction.ScheduleMeetingShowMeetingDetails, new ScheduleMeetingActionArgs(scheduleInfo));
                    }
                }
            });
        }
        if (recordingPreviewLayout != null) {
            recordingPreviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scheduleCallback != null && scheduleInfo != null) {
                        scheduleCallback.onAction(MessageItemAction.ScheduleMeetingShowMeetingDetails, new ScheduleMeetingActionArgs(scheduleInfo));
                    }
                }
            });
            // Gives screen readers one fixed play label for the whole preview block instead of
            // describing the image and timestamp separately.
            ViewCompat.setAccessibilityDelegate(recordingPreviewLayout, new AccessibilityDelegateCompat() {
                
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    // The base fills the node from the view first, so the label set after it stays.
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    String accessbilityStr = host.getResources().getString(R.string.zm_im_meeting_card_accessbility_for_recording_play_779254);
                    info.setContentDescription(accessbilityStr);
                    info.setText(accessbilityStr);
                }
            });
        }
        if (recordingPendingLayout != null) {
            recordingPendingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scheduleCallback != null && scheduleInfo != null) {
                        scheduleCallback.onAction(MessageItemAction.ScheduleMeetingShowMeetingDetails, new ScheduleMeetingActionArgs(scheduleInfo));
                    }
                }
            });
        }

        // A fresh ScheduleMeetingBean is built from the stored info on each click. The recurring
        // tip is sent only when that bean's string form is non-empty.
        ZmViewWrapper.ofView(recurringLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scheduleCallback != null
                        && scheduleInfo != null
                        && !StringUtils.isEmptyOrNull(new ScheduleMeetingBean(scheduleInfo).toString())) {
                    scheduleCallback.onAction(
                            MessageItemAction.ScheduleMeetingShowRecurringTip,
                            new ScheduleMeetingActionArgs(scheduleInfo));
                }
            }
        });
    }


    public void setScheduleMeetingCallback(AbsMessageView.MessageActionCallback scheduleCallback) {
        this.scheduleCallback = scheduleCallback;
    }

    /**
     * A null item or missing schedule info returns before anything changes, so the card keeps
     * showing the earlier meeting. Otherwise each call creates a new binder; a binder holds
     * nothing but the host view.
     */
    public void bindMeeting(MessageItemData item, RecordingState recordingStateInfo) {
        if (item == null) {
            return;
        }

        IMProtos.ScheduleMeetingInfo scheduleInfo = item.getScheduleMeetingInfo();
        if (scheduleInfo == null) {
            return;
        }

        this.scheduleInfo = scheduleInfo;
        // Only type 1 counts as a single-date meeting; 0, negative values and every other value
        // take the recurring path.
        if (scheduleInfo.getMeetingType() == 1L) {
            new SingleDateBinder(this).bindSchedule(item, scheduleInfo, recordingStateInfo);
        } else {
            new RecurringBinder(this).bindSchedule(item, scheduleInfo, recordingStateInfo);
        }
    }

    public static class SingleDateBinder extends BaseBinder {

        public SingleDateBinder(MMScheduleMeetingImprovementView host) {
            super(host);
        }

        /**
         * Builds the card title from the start time. Example: a meeting that started at 09:00
         * today shows the today label, a comma with no space, then the time. One that started at
         * 09:00 yesterday shows the yesterday label in the same form. Older dates show weekday,
         * date and time, all abbreviated.
         */
        private String formatStartDate(long startTime) {

            StringBuilder timeStrBuilder = new StringBuilder();
            long now = System.currentTimeMillis();
            // The "yesterday" check tests the instant 24 hours before now.
            long yesterday = now - DateUtils.DAY_IN_MILLIS;
            if (DateTimeUtil.isSameDay(startTime, now)) {
                // today
                timeStrBuilder
                        .append(getContext().getString(R.string.zm_lbl_today_196942))
                        .append(",")
                        .append(DateUtils.formatDateTime(getContext(), startTime, DateUtils.FORMAT_SHOW_TIME));
            } else if (DateTimeUtil.isSameDay(startTime, yesterday)) {
                // yesterday
                timeStrBuilder
                        .append(getContext().getString(R.string.zm_lbl_yesterday_196942))
                        .append(",")
                        .append(DateUtils.formatDateTime(getContext(), startTime, DateUtils.FORMAT_SHOW_TIME));
            } else {
                // The year is shown only when the start time falls in a different calendar year
                // from now; otherwise FORMAT_NO_YEAR suppresses it.
                boolean sameYear = DateTimeUtil.isSameYear(startTime, now);
                int fmtFlag = DateUtils.FORMAT_SHOW_YEAR;
                if (sameYear) {
                    fmtFlag = DateUtils.FORMAT_NO_YEAR;
                }
                timeStrBuilder.append(
                        DateUtils.formatDateTime(
                                getContext(),
                                startTime,
                                fmtFlag
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_SHOW_WEEKDAY
                                        | DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_ABBREV_ALL));
            }
            return timeStrBuilder.toString();
        }

        @Override
        public void bindSchedule(MessageItemData item, IMProtos.ScheduleMeetingInfo scheduleInfo, RecordingState recordingStateInfo) {
            // The title here is the start time itself, not the topic. It uses getStartedTime,
            // while the recurring binder reads getStartTime.
            ZmViewWrapper.ofTextView(getTitleView(host)).setText(formatStartDate(scheduleInfo.getStartedTime()));

            // The separate date row is hidden because the title already shows the date, and the
            // recurring link does not apply to a one-off meeting.
            ZmViewWrapper.setVisibility(
                    View.GONE,
                    getRecurringLayout(host),
                    getDateView(host));
            // The time row shows the real duration rather than a start-to-end range.
            String durationTxt = DateTimeUtil.formatDuration(scheduleInfo.getRealDuration());
            ZmViewWrapper.ofTextView(getDurationView(host)).setText(durationTxt).setVisibility(View.VISIBLE);

            renderHost(host, item, scheduleInfo);
            renderAttendees(host, item, scheduleInfo);
            renderRecordingState(host, recordingStateInfo);
        }
    }

    public static class RecurringBinder extends BaseBinder {

        public RecurringBinder(MMScheduleMeetingImprovementView host) {
            super(host);
        }

        @Override
        public void bindSchedule(MessageItemData item, IMProtos.ScheduleMeetingInfo scheduleInfo, RecordingState recordingStateInfo) {
            // Read once here for the single-date check below.
            long status = scheduleInfo.getStatus();

            ZmViewWrapper.ofTextView(getTitleView(host)).setText(scheduleInfo.getTopic());
            // When start and end are both zero, no concrete time is known. The date and time rows
            // are hidden and only the recurring layout shows; tapping it asks for the recurring
            // tip.
            if (scheduleInfo.getStartTime() == 0 && scheduleInfo.getEndTime() == 0) {
                ZmViewWrapper.setVisibility(View.GONE,
                        getDateView(host),
                        getDurationView(host));
                ZmViewWrapper.setVisibility(View.VISIBLE,
                        getRecurringLayout(host));
            } else {
                ZmViewWrapper.setVisibility(View.GONE,
                        getRecurringLayout(host));
                String dateTxt = "";
                // A recurring type of -1, or bit 0x10 set in the status, shows one date. Every
                // other case shows a range from the start date to the recurring end date, joined
                // by " - ". Example: status 0x11 has bit 0x10 set and shows a single date,
                // whatever the recurring type.
                if (scheduleInfo.getRecurringType() == -1L || (status & 0x10L) == 0x10L) {
                    dateTxt = DateTimeUtil.formatDate(getContext(), scheduleInfo.getStartTime());
                } else {
                    dateTxt =
                            DateTimeUtil.formatRangeDate(getContext(), scheduleInfo.getStartTime())
                                    + " - " + DateTimeUtil.formatRangeDate(getContext(), scheduleInfo.getRecurringEndTime());
                }
                ZmViewWrapper.ofTextView(getDateView(host)).setText(dateTxt).setVisibility(View.VISIBLE);

                // The time row fills a format resource with the formatted start and end times of
                // one occurrence.
                String durationTxt = getContext().getString(R.string.zm_time_duration_format_287600,
                        DateTimeUtil.formatTime(getContext(), scheduleInfo.getStartTime()),
                        DateTimeUtil.formatTime(getContext(), scheduleInfo.getEndTime()));
                ZmViewWrapper.ofTextView(getDurationView(host)).setText(durationTxt).setVisibility(View.VISIBLE);
            }
            // Same three renderers, in the same order, as the single-date binder; only the title
            // and time rows differ between the two binders.
            renderHost(host, item, scheduleInfo);
            renderAttendees(host, item, scheduleInfo);
            renderRecordingState(host, recordingStateInfo);
        }
    }

    /**
     * Base for the two layouts of the time rows. Subclasses reach the host's private views through
     * the static getters at the end of this class.
     */
    public static abstract class BaseBinder {

        protected final MMScheduleMeetingImprovementView host;

        public BaseBinder(MMScheduleMeetingImprovementView host) {
            this.host = host;
        }

        /**
         * Implementations set the title and time rows, then must call the host, attendee and
         * recording renderers so that every part of the card is refreshed.
         */
        public abstract void bindSchedule(MessageItemData item, IMProtos.ScheduleMeetingInfo scheduleMeetingInfo, RecordingState recordingStateInfo);

        public Context getContext() {
            return host.getContext();
        }
    }

    /**
     * Forwards to the host's private method, so binders can render through the host they hold.
     */
    private static void renderRecordingState(MMScheduleMeetingImprovementView host, RecordingState recordingStateInfo) {
        host.bindRecordingState(recordingStateInfo);
    }

    /**
     * The state is read without a null check, so callers must pass a RecordingState. Each handled
     * state sets the visibility of the preview, the pending area and the divider, so a reused card
     * does not keep the previous state's layout. A state outside 0 to 3 matches no case and leaves
     * the recording area exactly as the last bind set it.
     */
    private void bindRecordingState(RecordingState recordingStateInfo) {
        switch (recordingStateInfo.getState()) {
            case 0:
                ZmViewWrapper.setVisibility(
                        View.GONE,
                        recordingPreviewLayout,
                        recordingPendingLayout,
                        previewDivider
                        );
                break;
            // State 1 shows the playable preview with its divider and hides the pending area.
            case 1:
                ZmViewWrapper.setVisibility(View.VISIBLE,
                        recordingPreviewLayout,
                        previewDivider
                        );
                ZmViewWrapper.setVisibility(
                        View.GONE,
                        recordingPendingLayout
                        );

                // A null URL clears the image, so a reused card cannot show the previous meeting's
                // preview. Otherwise the loader shows the card background while loading and also
                // uses it as the error image.
                if (recordingStateInfo.getPreviewUrl() == null) {
                    ZmViewWrapper.ofImageView(recordingPreviewImage).setImageDrawable(null);
                } else if (recordingPreviewImage != null){
                    ImageLoader.with(getContext())
                            .load(recordingStateInfo.getPreviewUrl())
                            .placeholder(R.drawable.zm_bg_schedule_meeting_card_recording)
                            .error(R.drawable.zm_bg_schedule_meeting_card_recording)
                            .into(recordingPreviewImage);
                }

                // An empty or null duration hides the timestamp. A present one is shown, and its
                // spoken description is built from a format resource that contains the same text.
                if (!StringUtils.isEmptyOrNull(recordingStateInfo.getDurationText())) {
                    ZmViewWrapper.ofTextView(timestampView).setText(StringUtils.safeString(recordingStateInfo.getDurationText())).setVisibility(View.VISIBLE);
                    if (timestampView != null) {
                        String contentDescription = getResources().getString(
                                R.string.zm_im_meeting_card_accessbility_for_recording_duration_779254,
                                StringUtils.safeString(recordingStateInfo.getDurationText())
                        );
                        timestampView.setContentDescription(contentDescription);
                    }
                } else {
                    ZmViewWrapper.setVisibility(View.GONE, timestampView);
                }
                break;
            // States 2 and 3 share the pending area and differ only in icon and message. State 2
            // uses the eye icon and the pending text.
            case 2:
                ZmViewWrapper.setVisibility(View.VISIBLE,
                        recordingPendingLayout,
                        previewDivider
                );
                ZmViewWrapper.setVisibility(
                        View.GONE,
                        recordingPreviewLayout
                );

                ZmViewWrapper.ofImageView(pendingImageView)
                        .setImageResource(R.drawable.zm_bg_schedule_meeting_card_recording_eye);
                ZmViewWrapper.ofTextView(pendingTextView)
                        .setTextResource(R.string.zm_im_meeting_card_recording_pending_779254);
                break;
            // State 3 uses the loading icon and the loading text.
            case 3:
                ZmViewWrapper.setVisibility(View.VISIBLE,
                        recordingPendingLayout,
                        previewDivider
                );
                ZmViewWrapper.setVisibility(
                        View.GONE,
                        recordingPreviewLayout
                );
                ZmViewWrapper.ofImageView(pendingImageView)
                        .setImageResource(R.drawable.zm_bg_schedule_meeting_card_recording_loading);
                ZmViewWrapper.ofTextView(pendingTextView)
                        .setTextResource(R.string.zm_im_meeting_card_recording_pending_loading_779254);
                break;
        }
    }

    private static void renderAttendees(MMScheduleMeetingImprovementView host, MessageItemData item, IMProtos.ScheduleMeetingInfo scheduleInfo) {
        host.bindAttendees(item, scheduleInfo);
    }

    private void bindAttendees(MessageItemData item, IMProtos.ScheduleMeetingInfo scheduleInfo) {
        // Bit 1 of the status forces the members panel to show even when the attendee list is
        // empty.
        long status = scheduleInfo.getStatus();

        // A null list becomes an empty one, so the emptiness check below and the avatar binder
        // never receive null.
        List<String> attendees = scheduleInfo.getAttendeeListList();
        if (attendees == null) {
            attendees = Collections.emptyList();
        }

        if ((status & 1L) == 1L || !ListUtil.isEmpty(attendees)) {
            ZmViewWrapper.ofView(membersPanel).setVisibility(VISIBLE);
            if (avatarsPanel != null && moreCountView != null) {
                // The total attendee count is passed separately from the list, so the avatar
                // binder can report more members than the list holds. Binding is skipped when
                // either the avatar row or the count view is missing from the layout.
                MMScheduleMeetingView.bindAttendeeAvatars(
                        item.getMessengerInst(),
                        avatarsPanel,
                        moreCountView,
                        attendees,
                        scheduleInfo.getAttendeeCount(),
                        MAX_AVATARS);
            }
        } else {
            // Hidden when bit 1 is clear and there are no attendees.
            ZmViewWrapper.ofView(membersPanel).setVisibility(GONE);
        }
    }

    private static void renderHost(MMScheduleMeetingImprovementView host, MessageItemData item, IMProtos.ScheduleMeetingInfo scheduleInfo) {
        host.bindHost(item, scheduleInfo);
    }

    /**
     * The host line is a fixed label resource followed by the host's display name. A null name
     * from the lookup goes through safeString before it is appended.
     */
    private void bindHost(MessageItemData item, IMProtos.ScheduleMeetingInfo scheduleInfo) {
        String name = getBuddyDisplayName(item, scheduleInfo.getHostId());

        ZmViewWrapper.ofTextView(hostView).setText(getResources().getString(R.string.zm_im_meeting_card_host_colon_779254) + StringUtils.safeString(name));
    }

    /**
     * Returns null when the id is null, when no messenger is available or when the id matches no
     * buddy. Callers must therefore handle null.
     */
    private String getBuddyDisplayName(MessageItemData item, String buddyId) {
        if (buddyId == null) {
            return null;
        }

        ZoomMessenger zoomMessenger = item.getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }

        ZoomBuddy buddyItem = zoomMessenger.getBuddyWithJID(buddyId);
        if (buddyItem == null) {
            return null;
        }

        return BuddyNameUtil.getDisplayName(buddyItem, null);
    }

    /**
     * These static getters let the nested binders read the host's private views. Any of them may
     * return null when the layout lacks that view.
     */
    public static TextView getTitleView(MMScheduleMeetingImprovementView host) {
        return host.titleView;
    }

    public static TextView getDateView(MMScheduleMeetingImprovementView host) {
        return host.dateView;
    }

    /**
     * The time row is the timeView field, which holds either a duration or a start-to-end time
     * range.
     */
    public static TextView getDurationView(MMScheduleMeetingImprovementView host) {
        return host.timeView;
    }

    public static ViewGroup getRecurringLayout(MMScheduleMeetingImprovementView host) {
        return host.recurringLayout;
    }
}
