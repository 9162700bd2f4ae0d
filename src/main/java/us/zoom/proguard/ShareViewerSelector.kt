/*
 * Decides whether a received share shows as a plain share view or in present mode, and publishes
 * that choice as a flow. initialize stores the activity and computes a first value.
 * refreshShareType must be called again to follow later changes, since nothing here listens for
 * them. A fragment provides the plain view, and an extension guards child fragment transactions.
 */
package us.zoom.proguard

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.confapp.meeting.share.ZmShareMultiInstHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.ref.WeakReference

/** How a received share is shown. */
sealed class NormalShareType {
    /** The shared content alone. */
    object ShareView : NormalShareType()

    /** The shared content with the presenter: the meeting runs in present mode. */
    object PresentMode : NormalShareType()
}

/** Works out, from the share shown now, which viewer the share needs. */
class ShareViewerSelectorViewModel : ViewModel() {
    /**
     * Starts null, meaning no share or no value computed yet. StateFlow skips a value equal to the
     * current one, so repeated refreshes that give the same type emit nothing new.
     */
    private val shareType = MutableStateFlow<NormalShareType?>(null)
    /**
     * Weak so that the view model, which can outlive the activity, does not keep it alive; before
     * initialize it yields null.
     */
    private var activity = WeakReference<FragmentActivity>(null)

    fun initialize(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
        refreshShareType()
    }

    /**
     * Exposed as a read-only Flow, so only refreshShareType sets the value.
     */
    fun shareTypeFlow(): Flow<NormalShareType?> = shareType

    fun refreshShareType() {
        val source = ShareSourceHelper.getCurrentNormalShareSource(activity.get())
        // Example: a current share whose instance type the settings mark as present mode gives
        // PresentMode; any other share gives ShareView, and no current share gives null.
        shareType.value = when {
            source == null -> null
            ZmShareMultiInstHelper.getInstance().settingsByInstType.isPresentMode(source.instType) -> NormalShareType.PresentMode
            else -> NormalShareType.ShareView
        }
    }
}

/** The normal share viewer. */
class ShareViewFragment : Fragment() {
    /**
     * Builds a centered text view showing the share title, with no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(us.zoom.videomeetings.R.string.zm_share_view_title)
        }

    companion object {
        fun newInstance() = ShareViewFragment()
    }
}

/** Runs a transaction on the child fragments unless the state is already saved. */
fun Fragment.startSafeTransaction(block: androidx.fragment.app.FragmentTransaction.() -> Unit) {
    // Committing after the state is saved throws, so the block is dropped without running instead.
    if (childFragmentManager.isStateSaved) return
    childFragmentManager.beginTransaction().apply(block).commit()
}
