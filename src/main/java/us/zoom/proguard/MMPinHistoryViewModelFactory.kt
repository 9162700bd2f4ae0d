/*
 * Supplies MMPinHistoryViewModel instances to a ViewModelProvider, each built around the same
 * module.
 */
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.zmsg.viewmodel.MMPinHistoryViewModel

/** Makes the MMPinHistoryViewModel of module's chat. */
class MMPinHistoryViewModelFactory(private val module: MMPinHistoryModule) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that MMPinHistoryViewModel is not assignable to throws
        // IllegalArgumentException, and passing this check is what makes the cast below hold.
        require(modelClass.isAssignableFrom(MMPinHistoryViewModel::class.java)) { "Unknown ViewModel $modelClass" }
        return MMPinHistoryViewModel(module) as T
    }
}
