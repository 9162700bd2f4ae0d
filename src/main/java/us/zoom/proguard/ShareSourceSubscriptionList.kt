package us.zoom.proguard

/**
 * The meeting's share sources as the repository last reported them: all of them, the one that is
 * subscribed (shown), and whether that one carries its computer's sound.
 */
data class ShareSourceSubscriptionList(
    val sources: List<ShareRequiredState>,
    val subscribed: ShareRequiredState,
    val subscribedHasSound: Boolean,
)
