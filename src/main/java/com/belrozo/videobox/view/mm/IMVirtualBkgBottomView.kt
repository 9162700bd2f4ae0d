/*
 * A bottom panel that records each TabLayout tab it is asked to configure, keyed by the tab's
 * position.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import android.widget.FrameLayout
import com.google.android.material.tabs.TabLayout

/** The virtual background picker's bottom panel, with its tabs. */
class IMVirtualBkgBottomView(context: Context) : FrameLayout(context) {
    /** The tabs configured so far, by position. */
    val configuredTabs = mutableMapOf<Int, TabLayout.Tab>()

    companion object {
        @JvmStatic
        fun configureTab(view: IMVirtualBkgBottomView, tab: TabLayout.Tab, position: Int) {
            // A second tab at the same position replaces the first in the map.
            view.configuredTabs[position] = tab
        }
    }
}
