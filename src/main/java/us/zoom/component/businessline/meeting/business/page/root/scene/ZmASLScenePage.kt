/*
 * Renders a placeholder scene page: a full-screen gray box with the black text "ASL Page" centered
 * in it. Controller, host and optional parent reach the page only through the ZmAbsComposePage
 * constructor, and MainPage runs the base class content before drawing its own box.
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
import us.zoom.proguard.ZmASLSceneController
import us.zoom.proguard.ZmComposePageHost

class ZmASLScenePage(
    private val controller: ZmASLSceneController,
    private val host: ZmComposePageHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {

    @Composable
    override fun MainPage() {
        // Base content is composed first, so the gray box is emitted after whatever the base
        // MainPage emits.
        super.MainPage()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Gray),
        ) {
            Text(
                text = "ASL Page",
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 30.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        }
    }

    companion object {
        private const val TAG = "ZmASLScenePage"
    }

}
