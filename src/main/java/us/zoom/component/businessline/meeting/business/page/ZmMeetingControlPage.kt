package us.zoom.component.businessline.meeting.business.page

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
import us.zoom.proguard.ZmComposePageHost
import us.zoom.proguard.ZmMeetingControlPageController

class ZmMeetingControlPage(
    private val controller: ZmMeetingControlPageController,
    private val host: ZmComposePageHost,
    private val parentPage: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parentPage) {

    @Composable
    override fun MainPage() {
        // The base page content is emitted first, and the labels box follows it.
        super.MainPage()
        // The Box fills the available space, so the two labels sit at opposite corners: top-start
        // and bottom-end.
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The color is fixed black and ignores the theme. lineHeight equals fontSize, so the
            // line box fits each label tightly.
            Text(
                text = "Control Top",
                modifier = Modifier.align(Alignment.TopStart),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            Text(
                text = "Control Bottom",
                modifier = Modifier.align(Alignment.BottomEnd),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        }
    }

    companion object {
        private const val TAG = "ZmMeetingControlPage"
    }
}
