package us.zoom.component.businessline.meeting.api

/**
 * Declaration order matters: the tip controller compares states with <, so new states must go in
 * lifecycle order.
 */
enum class IZmMeetingState {
    Idle,

    // The meeting is preparing to start.
    Preparing,

    // The meeting is prepared.
    Prepared,

    // The meeting is ready to use.
    Ready,

    // The meeting is leaving.
    Leaving,

    // The meeting is leaved.
    Leaved;

    companion object {
        /**
         * An out-of-range ordinal returns placeholder text instead of throwing.
         */
        fun nameOf(ordinal: Int): String {
            val values = values()
            return if (ordinal in values.indices) {
                values[ordinal].name
            } else {
                "Error! Invalid Ordinal"
            }
        }
    }
}
