/*
 * Its single attach call hands a module the screen and the MMViewOwner that runs its tasks.
 */
package us.zoom.zmsg.dataflow

import androidx.fragment.app.Fragment

/** A part of a chat screen's work, attached to the screen with its view's task owner. */
interface MMFragmentModule {
    fun attach(fragment: Fragment, owner: MMViewOwner)
}
