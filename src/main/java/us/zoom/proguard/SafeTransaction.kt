/*
 * Commits a fragment transaction without throwing when the activity is going away or its state is
 * already saved.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

/**
 * Runs [block] on a new transaction of the activity's fragment manager and commits it. Nothing is
 * done once the activity is finishing or destroyed; after the state is saved the transaction is
 * committed allowing state loss instead of throwing.
 */
fun FragmentActivity.startSafeTransaction(block: FragmentTransaction.() -> Unit) {
    val manager = supportFragmentManager
    // Checked before beginTransaction, so block never runs for a finishing or destroyed activity.
    if (isFinishing || isDestroyed || manager.isDestroyed) {
        return
    }
    val transaction = manager.beginTransaction().apply(block)
    // A plain commit after onSaveInstanceState throws IllegalStateException. Allowing state loss
    // avoids that, but the change may be lost if the activity is restored.
    if (manager.isStateSaved) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }
}
