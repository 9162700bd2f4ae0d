package us.zoom.component.businessline.meeting.business.page

import androidx.compose.runtime.Composable
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ZmBlankPageController
import us.zoom.proguard.ZmComposePageHost

class ZmBlankPage(
    private val controller: ZmBlankPageController,
    private val host: ZmComposePageHost,
    private val parentPage: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parentPage) {
    /**
     * This page draws only what the base MainPage renders. It adds no content of its own.
     */
    @Composable
    override fun MainPage() {
        super.MainPage()
    }

    companion object {
        private const val TAG = "ZmBlankPage"
    }
}
