/*
 * Supplies the sheet-state accessibility announcements from string resources, looked up on each
 * call so they follow the context's current locale.
 */
package us.zoom.proguard

import android.content.Context
import us.zoom.videomeetings.R

class DefaultAccessibilityStrings(private val context: Context) : AccessibilityStrings {
    override fun expanded(): CharSequence = context.getString(R.string.zm_prism_sheet_expanded)
    override fun collapsed(): CharSequence = context.getString(R.string.zm_prism_sheet_collapsed)
    override fun hidden(): CharSequence = context.getString(R.string.zm_prism_sheet_hidden)
    override fun halfExpanded(): CharSequence = context.getString(R.string.zm_prism_sheet_half_expanded)
}
