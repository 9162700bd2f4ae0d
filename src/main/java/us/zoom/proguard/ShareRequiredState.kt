package us.zoom.proguard

/**
 * One share of the meeting that can be shown: the meeting instance it belongs to and the user who
 * shares. Two states are the same source when both match; `ShareRequiredState()` stands for no share.
 */
data class ShareRequiredState(
    val instType: Int = 0,
    val userId: Long = 0L,
)
