/*
 * One-method interface plus an alias; both names denote the same type, so either can be
 * implemented or passed.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

/** What shows the Compose pages: the activity they are set into, which also hosts their fragments. */
interface ZmComposePageHost {
    fun getAttachedActivity(): FragmentActivity
}

/** The name the meeting modules use for the same host. */
typealias ComposePageHost = ZmComposePageHost
