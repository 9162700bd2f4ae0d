/*
 * Feeds the view model's invitation flow to InvitationCollector; a missing view model or flow just
 * returns.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappAppComponent.collectInvitations() {
    val model = callBackViewModel() ?: return
    val flow = model.invitationFlow() ?: return
    flow.collect(InvitationCollector(this))
}
