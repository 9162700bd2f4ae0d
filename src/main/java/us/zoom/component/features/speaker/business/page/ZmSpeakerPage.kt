/*
 * Renders the speaker page as a full-screen cyan box with a centred black "Speaker Page" label,
 * after first emitting the base page's own MainPage content.
 */
package us.zoom.component.features.speaker.business.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ComposePageHost
import us.zoom.proguard.SpeakerPageController

/**
 * Passes the controller, host and optional parent page straight to ZmAbsComposePage; parentPage
 * may be null.
 */
class ZmSpeakerPage(
    private val controller: SpeakerPageController,
    private val host: ComposePageHost,
    private val parentPage: ZmAbsComposePage?
): ZmAbsComposePage(controller, host, parentPage) {
    companion object {
        private const val TAG = "ZmSpeakerPage"
        /**
         * Fully qualified class name, readable without creating a page.
         */
        val className: String = ZmSpeakerPage::class.java.name
    }

    @Composable
    override fun MainPage() {
        // Emits the base class's content first, so the box below is composed after it.
        super.MainPage()
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Cyan), // 让 Box 填满父容器
            contentAlignment = Alignment.Center // 将子项居中对齐
        ) {
            // fontFamily set to null leaves the inherited default font.
            Text(
                text = "Speaker Page",
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 30.sp,
                fontFamily = null,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}
