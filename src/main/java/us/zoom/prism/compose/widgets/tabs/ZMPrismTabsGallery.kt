/*
 * Three sample tab rows (standard, scrollable and aligned), each a composable lambda that draws
 * one full-width row on the theme background. Each sample builds its labels, keeps the selected
 * index in remembered state, and passes that index down together with a callback that writes the
 * tapped index back, so the row redraws with the new selection. The samples share no state, and
 * each selection starts at 0 for as long as its composition lives.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.zoom.proguard.PrismTheme

// Sample tab rows, each with its own remembered selection.
object ZMPrismTabsGallery {
    val standardTabs: @Composable () -> Unit = {
        val tabs = ArrayList<String>().apply {
            // The range is inclusive, so this builds three labels, "Tab 1" to "Tab 3". The
            // initial index 0 refers to "Tab 1".
            for (i in 1..3) {
                add("Tab $i")
            }
        }
        val selectedTabIndex = remember { mutableStateOf(0) }
        Column(modifier = Modifier.background(PrismTheme.colors.background), verticalArrangement = Arrangement.Top) {
            // The index comes from remembered state, and onTabSelected writes the chosen index
            // back into it. Without that write-back, the value passed as index would stay 0 on
            // every recomposition.
            ZMPrismTabs(
                modifier = Modifier
                    .fillMaxWidth(),
                style = ZMPrismTabsStyle.Standard,
                index = selectedTabIndex.value,
                tabs = tabs,
                onTabSelected = { index -> selectedTabIndex.value = index }
            )
        }
    }

    /**
     * This sample has the same structure as the standard row but draws the scrollable variant with
     * five labels.
     */
    val scrollableTabs: @Composable () -> Unit = {
        val tabs = ArrayList<String>().apply {
            // Five labels, "Tab 1" to "Tab 5", are passed to the scrollable variant.
            for (i in 1..5) {
                add("Tab $i")
            }
        }
        val selectedTabIndex = remember { mutableStateOf(0) }
        Column(modifier = Modifier.background(PrismTheme.colors.background), verticalArrangement = Arrangement.Top) {
            // The index and callback wiring matches the standard row, so a tap on "Tab 4" stores 3
            // and the row recomposes with index 3.
            ZMPrismScrollableTabs(
                modifier = Modifier
                    .fillMaxWidth(),
                style = ZMPrismTabsStyle.Standard,
                index = selectedTabIndex.value,
                tabs = tabs,
                onTabSelected = { index -> selectedTabIndex.value = index }
            )
        }
    }

    /**
     * Of the three samples, this one has the most labels.
     */
    val alignedTabs: @Composable () -> Unit = {
        val tabs = ArrayList<String>().apply {
            // Six labels, "Tab 1" to "Tab 6".
            for (i in 1..6) {
                add("Tab $i")
            }
        }
        val selectedTabIndex = remember { mutableStateOf(0) }
        Column(modifier = Modifier.background(PrismTheme.colors.background), verticalArrangement = Arrangement.Top) {
            // Same selection wiring as the other rows, plus Alignment.Center passed as
            // contentAlignment.
            ZMPrismAlignedTabs(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
                style = ZMPrismTabsStyle.Standard,
                index = selectedTabIndex.value,
                tabs = tabs,
                onTabSelected = { index -> selectedTabIndex.value = index }
            )
        }
    }
}
