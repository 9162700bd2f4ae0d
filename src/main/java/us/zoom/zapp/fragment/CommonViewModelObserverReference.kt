package us.zoom.zapp.fragment

import us.zoom.proguard.ZappVerifyUrlResult

// Forwards each verify result to the component's onOpenVerifiedZappPage.
internal class CommonViewModelObserverReference(
    private val receiver: ZappAppComponent,
) : Function1<ZappVerifyUrlResult, Unit> {
    /**
     * Lets the component method be passed where a one-argument function is expected.
     */
    override fun invoke(p1: ZappVerifyUrlResult) {
        receiver.onOpenVerifiedZappPage(p1)
    }
}
