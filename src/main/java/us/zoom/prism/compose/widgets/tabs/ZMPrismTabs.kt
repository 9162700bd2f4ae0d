/*
 * Provides three tab layouts: a fixed-width TabRow, a ScrollableTabRow and a Row aligned inside a
 * Box. All three emit their tabs through PrismTabItems, so the label, selection and colour rules
 * are shared. Each takes the selected index and a list of labels, and reports a tap through
 * onTabSelected with the tapped tab's position. The caller stores the new index and passes it back
 * in.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.zoom.proguard.PrismTheme

/** The one tab style: brand colour for the selected tab, secondary content colour for the rest. */
enum class ZMPrismTabsStyle { Standard }

/** Tabs sharing the row's width. */
@Composable
fun ZMPrismTabs(
    modifier: Modifier = Modifier,
    style: ZMPrismTabsStyle = ZMPrismTabsStyle.Standard,
    index: Int,
    tabs: List<String>,
    onTabSelected: (Int) -> Unit,
) = TabRow(
    selectedTabIndex = index,
    modifier = modifier,
    containerColor = PrismTheme.colors.background,
    contentColor = PrismTheme.colors.brand
) { PrismTabItems(Modifier, index, tabs, onTabSelected) }

/** Tabs as wide as their labels, scrolling when they don't fit. */
@Composable
fun ZMPrismScrollableTabs(
    modifier: Modifier = Modifier,
    style: ZMPrismTabsStyle = ZMPrismTabsStyle.Standard,
    index: Int,
    tabs: List<String>,
    onTabSelected: (Int) -> Unit,
) = ScrollableTabRow(
    selectedTabIndex = index,
    modifier = modifier,
    containerColor = PrismTheme.colors.background,
    contentColor = PrismTheme.colors.brand
) { PrismTabItems(Modifier, index, tabs, onTabSelected) }

/** Tabs as wide as their labels, placed together at [contentAlignment]. */
@Composable
fun ZMPrismAlignedTabs(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment,
    style: ZMPrismTabsStyle = ZMPrismTabsStyle.Standard,
    index: Int,
    tabs: List<String>,
    onTabSelected: (Int) -> Unit,
) = Box(modifier, contentAlignment = contentAlignment) {
    // With no TabRow here to do it, selectableGroup marks the Row as a group of selectable items
    // for accessibility. IntrinsicSize.Max makes each tab as wide as its label's widest intrinsic
    // size.
    Row(Modifier.selectableGroup()) { PrismTabItems(Modifier.width(IntrinsicSize.Max), index, tabs, onTabSelected) }
}

@Composable
private fun PrismTabItems(modifier: Modifier, index: Int, tabs: List<String>, onTabSelected: (Int) -> Unit) {
    val colors = PrismTheme.colors
    // Tab i is selected only when i equals index. An index outside 0 until tabs.size therefore
    // leaves every tab unselected here, and an empty list emits no tabs.
    tabs.forEachIndexed { i, tab ->
        Tab(
            selected = i == index,
            onClick = { onTabSelected(i) },
            modifier = modifier,
            text = { Text(tab) },
            selectedContentColor = colors.brand,
            unselectedContentColor = colors.contentSecondary
        )
    }
}
