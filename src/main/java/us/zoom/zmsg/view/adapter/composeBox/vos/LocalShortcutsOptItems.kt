/*
 * Defines the shortcut options offered in the compose box as enum constants, each wrapping an
 * OptItem built from an integer code, a string resource and a drawable resource. fromCode turns a
 * stored integer back into its constant, and getVideoShortcutAccording2Phone picks one of two
 * video items from a boolean. The mapping in fromCode is written out by hand, so any new constant
 * or changed code must be added there as well, or that code will resolve to null.
 */
package us.zoom.zmsg.view.adapter.composeBox.vos

import us.zoom.proguard.OptItem
import us.zoom.videomeetings.R

enum class LocalShortcutsOptItems(
    @Transient val optItem: OptItem
) {
    CAMERA(
        OptItem(
            3,
            R.string.zm_mm_opt_camera,
            R.drawable.zm_mm_opt_panel_camera_icon_big
        )
    ),

    PHOTO(
        OptItem(
            2,
            R.string.zm_mm_opt_photo,
            R.drawable.zm_mm_opt_panel_pic_icon
        )
    ),

    FILE(
        OptItem(
            9,
            R.string.zm_mm_opt_file,
            R.drawable.zm_mm_opt_panel_file_icon
        )
    ),

    GIF(
        OptItem(
            10,
            R.string.zm_mm_opt_gif,
            R.drawable.zm_mm_opt_panel_gif_icon
        )
    ),

    VIDEO_CALL(
        OptItem(
            4,
            R.string.zm_mm_opt_video_call,
            R.drawable.zm_mm_opt_panel_videocall_icon
        )
    ),

    VIDEO_MEETING(
        OptItem(
            5,
            R.string.zm_btn_video_meet_272402,
            R.drawable.zm_mm_opt_panel_videocall_icon
        )
    ),

    PHONE_CALL(
        OptItem(
            6,
            R.string.zm_btn_audio_call_and_pbx_call,
            R.drawable.zm_mm_opt_panel_voicecall_icon
        )
    ),

    AUDIO_CALL(
        OptItem(
            7,
            R.string.zm_btn_audio_meet_272402,
            R.drawable.zm_mm_opt_panel_audio_meet_icon
        )
    ),

    VIDEO_MESSAGE(
        OptItem(
            8,
            R.string.zm_mm_opt_record_video_359510,
            R.drawable.zm_mm_opt_panel_record_video_icon
        )
    ),

    INVITE_TO_MEETING(
        OptItem(
            11,
            R.string.zm_mm_opt_invite_to_meeting_66217,
            R.drawable.zm_mm_opt_panel_videocall_icon
        )
    ),

    /**
     * 65535 sits far outside the 2..13 range used by every other constant, so it cannot clash with
     * a newly added sequential code.
     */
    CUSTOM(
        OptItem(
            65535,
            R.string.zm_mm_opt_customize,
            R.drawable.zm_mm_opt_panel_custom_icon
        )
    ),

    SCREEN_SHARE(
        OptItem(12, 0, 0)
    ),

    SMS_TEMPLATE(
        OptItem(
            13,
            R.string.zm_mm_opt_sms_template_565871,
            R.drawable.zm_mm_opt_panel_sms_template_icon
        )
    );

    companion object {

        /**
         * Exposes the function as a static method on the enum class for Java callers.
         */
        @JvmStatic
        fun getVideoShortcutAccording2Phone(video: Boolean): OptItem {
            return if (video) {
                VIDEO_CALL.optItem
            } else {
                VIDEO_MEETING.optItem
            }
        }

        /**
         * Returns null for any code that is not listed, for example 1 or 14, so callers must
         * handle a missing constant; for example, fromCode(12) gives SCREEN_SHARE.
         */
        fun fromCode(code: Int): LocalShortcutsOptItems? {
            return when (code) {
                3 -> CAMERA
                2 -> PHOTO
                4 -> VIDEO_CALL
                5 -> VIDEO_MEETING
                6 -> PHONE_CALL
                7 -> AUDIO_CALL
                8 -> VIDEO_MESSAGE
                9 -> FILE
                10 -> GIF
                11 -> INVITE_TO_MEETING
                12 -> SCREEN_SHARE
                13 -> SMS_TEMPLATE
                65535 -> CUSTOM
                else -> null
            }
        }

    }


}
