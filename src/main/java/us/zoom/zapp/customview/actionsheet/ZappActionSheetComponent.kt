/*
 * Ties a fragment's view to the action-sheet view model of its environment. Each new list from
 * sheetFlow replaces any open sheet, a null list just closes it, and taps and dismissals go back
 * to the view model. initialize must run while the fragment has a view, since viewLifecycleOwner
 * throws otherwise.
 */
package us.zoom.zapp.customview.actionsheet

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import us.zoom.proguard.ZappStartPageHost
import us.zoom.zapp.customview.actionsheet.viewmodel.ZappActionSheetViewModel
import us.zoom.zapp.data.ZappAppInst

/** Shows the page's action sheet as a bottom sheet while its view model has items; a tap picks one. */
class ZappActionSheetComponent(private val fragment: Fragment) {
    private var dialog: BottomSheetDialog? = null

    fun initialize() {
        // A fragment that isn't a ZappStartPageHost uses the main environment's view model.
        val inst = (fragment as? ZappStartPageHost)?.zappAppInst ?: ZappAppInst.PT_INST
        val viewModel = ZappActionSheetViewModel.getInstance(inst)
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view stops and restarts when it starts again. The state
            // flow then delivers its current list, so an open sheet is rebuilt.
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sheetFlow.collect { actions ->
                    dialog?.setOnDismissListener(null)
                    dialog?.dismiss()
                    dialog = null
                    if (actions == null) return@collect
                    val context = fragment.requireContext()
                    val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
                    actions.forEach { action ->
                        list.addView(TextView(context).apply {
                            text = action.label
                            // These are raw pixels, not dp.
                            setPadding(48, 36, 48, 36)
                            setOnClickListener { viewModel.onActionSelected(action) }
                        })
                    }
                    dialog = BottomSheetDialog(context).apply {
                        setContentView(list)
                        setOnDismissListener { viewModel.dismissActionSheet() }
                        show()
                    }
                }
            }
        }
    }
}
