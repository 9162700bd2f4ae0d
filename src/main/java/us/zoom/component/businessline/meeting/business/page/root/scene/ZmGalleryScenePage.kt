/*
 * Provides the gallery scene as a compose page: the constructor hands its controller, host and
 * parent straight to ZmAbsComposePage, and MainPage only adds static drawing on top of what the
 * base class composes.
 */
package us.zoom.component.businessline.meeting.business.page.root.scene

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
import us.zoom.proguard.GallerySceneController

/**
 * Gallery scene page. It draws a yellow box filling its parent with a centred label and reads no
 * controller state.
 */
internal class ZmGalleryScenePage(
    private val controller: GallerySceneController,
    private val host: ComposePageHost,
    private val parentPage: ZmAbsComposePage?
): ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmGalleryScenePage"
    }

    @Composable
    override fun MainPage() {
        // Runs the base MainPage first, so whatever it composes is emitted before the box in this
        // composable.
        super.MainPage()
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Yellow),
        ) {
            Text(
                text="Gallery Page",
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 30.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        }
    }
}
