/*
 * Hosts a ZmDriverFragment inside a Compose page by embedding a FragmentContainerView through
 * AndroidView and adding the fragment with transactions on the host's attached activity. The
 * container view and the fragment are cached in fields, so recomposition reuses them instead of
 * building new ones. While MainPage is in composition, a DisposableEffect adds the fragment under
 * a fixed tag, or reattaches it if it is detached, and detaches it on dispose. onRequestClear
 * removes the cached fragment and drops both references, so the next MainPage builds a fresh view
 * and fragment.
 */
package us.zoom.component.businessline.meeting.business.page.root.scene

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ZmComposePageHost
import us.zoom.proguard.ZmDriverFragment
import us.zoom.proguard.ZmDriverSceneController
import us.zoom.proguard.startSafeTransaction

class ZmDriverScenePage(
    private val controller: ZmDriverSceneController,
    private val host: ZmComposePageHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {

    private var fragment: Fragment? = null
    private var view: View? = null

    private val fragmentTag = "ZmDriverFragmentTag"
    /**
     * Generated once per page instance, so the container view and the add transaction use the same
     * id.
     */
    private val id = View.generateViewId()

    @Composable
    override fun MainPage() {
        super.MainPage()
        AndroidView(
            factory = {
                view
                    ?: FragmentContainerView(host.getAttachedActivity()).apply {
                        id = this@ZmDriverScenePage.id
                    }.also {
                        view = it
                    }
            },
            modifier = Modifier.fillMaxSize(),
        )
        // Attaches the driver fragment while the page is shown and detaches it when the effect leaves.
        DisposableEffect(Unit) {
            val attachedActivity = host.getAttachedActivity()
            val existingFragment = attachedActivity.supportFragmentManager.findFragmentByTag(fragmentTag)
            // The lookup is by tag in the activity's fragment manager, so a fragment that is
            // already there is reused rather than added twice. A fragment that is found and not
            // detached is left as it is.
            if (existingFragment == null) {
                val f = fragment
                    ?: ZmDriverFragment.newInstance().also {
                        fragment = it
                    }
                attachedActivity.startSafeTransaction {
                    add(
                        id,
                        f,
                        fragmentTag,
                    )
                }
            } else if (existingFragment.isDetached) {
                attachedActivity.startSafeTransaction {
                    attach(existingFragment)
                }
            }
            onDispose {
                attachedActivity.supportFragmentManager.findFragmentByTag(fragmentTag)?.let {
                    if (!it.isDetached) {
                        attachedActivity.startSafeTransaction {
                            detach(it)
                        }
                    }
                }
            }
        }
    }

    override fun onRequestClear() {
        super.onRequestClear()
        fragment?.let {
            host.getAttachedActivity().startSafeTransaction {
                remove(it)
            }
        }
        fragment = null
        view = null
    }

    companion object {
        private const val TAG = "ZmDriverScenePage"
    }

}
