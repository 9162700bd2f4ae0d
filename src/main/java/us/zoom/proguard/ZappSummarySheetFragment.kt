/*
 * Hosts a summary web app's UI in a Material bottom sheet and forwards the fragment's lifecycle to
 * it. show builds the arguments, and onCreateView picks and builds the UI from them. onViewCreated
 * then sizes the sheet and hands its behavior to that UI before the UI's own view setup runs. The
 * later callbacks pass through until onDestroyView drops the UI.
 */
package us.zoom.proguard

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import us.zoom.zapp.chatapp.smartsummary.IMSmartSummaryUI
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.phoneapp.sms.PhoneSmsSummaryUI

/**
 * The bottom sheet a summary web app shows in: a chat app's summary ([IMSmartSummaryUI]) or the
 * phone's SMS summary ([PhoneSmsSummaryUI]), made for the kind its arguments name. The sheet opens
 * at half the screen's height (collapsed) and expands to all of it. Its callbacks go to that UI,
 * which reads its own keys from the same arguments; its onViewCreated gets the saved state.
 */
class ZappSummarySheetFragment : BottomSheetDialogFragment() {
    /**
     * Null before onCreateView and after onDestroyView, so every forwarding call goes through ?.
     * and does nothing then.
     */
    private var ui: ZappBaseUI<DialogFragment>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = requireArguments()
        // A missing environment falls back to PT_INST; a name that matches no constant makes
        // valueOf throw.
        val inst = ZappAppInst.valueOf(args.getString(ARG_INST, ZappAppInst.PT_INST.name))
        // Any kind other than KIND_PHONE_SMS gets the chat summary UI, including KIND_CHAT_APP and
        // a missing kind.
        val ui = when (args.getString(ARG_KIND)) {
            KIND_PHONE_SMS -> PhoneSmsSummaryUI(this, inst)
            else -> IMSmartSummaryUI(this, inst)
        }
        this.ui = ui
        return ui.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ui = ui ?: return
        // The behavior is null when the dialog is not a BottomSheetDialog; the sheet then keeps
        // its default sizing and the UI receives null.
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        behavior?.let { setUpSheet(it) }
        // Each concrete UI gets the behavior before its onViewCreated, so it can use the behavior
        // while building its view.
        when (ui) {
            is IMSmartSummaryUI -> ui.setBottomSheetBehavior(behavior)
            is PhoneSmsSummaryUI -> ui.setBottomSheetBehavior(behavior)
        }
        ui.onViewCreated(view, savedInstanceState)
        ui.onViewReady()
    }

    /** Full height when expanded, half of it when collapsed (where it starts); a swipe from there hides it. */
    private fun setUpSheet(behavior: BottomSheetBehavior<FrameLayout>) {
        // The sheet's frame is made to match its parent, so the expanded state fills the screen.
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            it.layoutParams = it.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
        }
        // Half the display height in pixels; for example, a 2400-pixel-tall display gives a peek
        // height of 1200.
        behavior.peekHeight = resources.displayMetrics.heightPixels / 2
        // Not skipping the collapsed state keeps the half-height stop on the way down, and
        // hideable lets a swipe below it dismiss the sheet.
        behavior.skipCollapsed = false
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onStart() {
        super.onStart()
        ui?.onStart()
    }

    override fun onResume() {
        super.onResume()
        ui?.onResume()
    }

    override fun onPause() {
        // The UI pauses and stops before the fragment does, the reverse of start and resume, so
        // its teardown runs while the fragment is still active.
        ui?.onPause()
        super.onPause()
    }

    override fun onStop() {
        ui?.onStop()
        super.onStop()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ui?.onCancel()
    }

    override fun onDestroyView() {
        ui?.onDestroyView()
        // Cleared so that any callback after this reaches no UI until onCreateView builds a new
        // one.
        ui = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "ZappSummarySheet"
        private const val ARG_KIND = "zapp_summary_sheet_kind"
        private const val ARG_INST = "zapp_summary_sheet_inst"
        const val KIND_CHAT_APP = "chat_app"
        const val KIND_PHONE_SMS = "phone_sms"

        /**
         * Shows a sheet of the kind in fm under tag, with a copy of args (plus its kind and running
         * environment) as its arguments; a sheet shown under the same tag goes first. Nothing shows
         * once fm has saved its state.
         */
        @JvmStatic
        fun show(fm: FragmentManager, kind: String, inst: ZappAppInst, args: Bundle, tag: String) {
            // A fragment transaction committed after state is saved throws, so the request is
            // logged and dropped instead.
            if (fm.isStateSaved) {
                Logger.w(TAG, "state saved, %s not shown", tag)
                return
            }
            (fm.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
            // A new sheet is made each time. Bundle(args) copies the caller's mappings, so adding
            // the kind and environment leaves the caller's bundle unchanged.
            ZappSummarySheetFragment().apply {
                arguments = Bundle(args).apply {
                    putString(ARG_KIND, kind)
                    putString(ARG_INST, inst.name)
                }
            }.show(fm, tag)
        }
    }
}
