/*
 * Test host for meeting pages: showPages drives a PagesHostActivity through Robolectric's full
 * setup, then sets composable content that receives the activity, so pages can add fragments to
 * it.
 */
package us.zoom.component.businessline.meeting.business

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import us.zoom.proguard.ZmComposePageHost

/** A meeting host as the app's would be: a FragmentActivity that shows the pages and hosts their fragments. */
class PagesHostActivity : FragmentActivity(), ZmComposePageHost {
    /**
     * Pages reach their FragmentActivity through this host.
     */
    override fun getAttachedActivity(): FragmentActivity = this
}

/** Starts a host activity and sets [content] into it. */
fun showPages(content: @Composable (PagesHostActivity) -> Unit): PagesHostActivity =
    Robolectric.buildActivity(PagesHostActivity::class.java).setup().get().apply {
        setContent { content(this) }
    }
