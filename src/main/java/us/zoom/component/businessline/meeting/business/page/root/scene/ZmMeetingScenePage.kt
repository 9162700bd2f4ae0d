/*
 * Presents the meeting's main scenes as swipeable child pages in a horizontal pager, with a dot
 * indicator and two buttons. The init block creates five child pages, each with its own controller
 * from MeetingBusinessProvider, and installs them as children keyed by scene string. MainPage
 * reads the scene list and the selected scene from the controller. One effect scrolls the pager to
 * the selected scene when state or driver expansion changes, and another reports the settled page
 * back as activeChild and through setActiveScene.
 */
package us.zoom.component.businessline.meeting.business.page.root.scene

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlin.math.abs

import us.zoom.component.businessline.meeting.business.page.ZmBlankPage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.prism.compose.widgets.button.ZMPrismButton
import us.zoom.prism.compose.widgets.button.ButtonSize
import us.zoom.prism.compose.widgets.button.ButtonSizes
import us.zoom.proguard.ComposePageHost
import us.zoom.proguard.Logger
import us.zoom.proguard.MeetingBusinessProvider
import us.zoom.proguard.MeetingSceneController

class ZmMeetingScenePage(
    private val controller: MeetingSceneController,
    private val host: ComposePageHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmMeetingScenePage"

        /**
         * Entries of state.scenes are looked up in children by these strings, so a scene renders
         * only if its entry equals one of these keys.
         */
        private const val BLANK_SCENE_KEY = "meeting_mainscene_blank"
        private const val DRIVER_SCENE_KEY = "meeting_mainscene_driver"
        private const val PRIMARY_SCENE_KEY = "meeting_mainscene_primary"
        private const val ASL_SCENE_KEY = "meeting_mainscene_asl"
        private const val GALLERY_SCENE_KEY = "meeting_mainscene_gallery"

        /**
         * Each getter returns exactly the string used as its child's key in the children map.
         */
        fun getBlankSceneKey(): String =
            BLANK_SCENE_KEY
        fun getDriverSceneKey(): String =
            DRIVER_SCENE_KEY
        fun getPrimarySceneKey(): String =
            PRIMARY_SCENE_KEY
        fun getAslSceneKey(): String =
            ASL_SCENE_KEY
        fun getGallerySceneKey(): String =
            GALLERY_SCENE_KEY
    }

    init {
        // Every child shares this page's host and gets this page as its parent.
        val scenePageMap = mutableMapOf<String, ZmAbsComposePage>().apply {
            put(
                BLANK_SCENE_KEY,
                ZmBlankPage(
                    MeetingBusinessProvider.controllers().blankController(),
                    host,
                    this@ZmMeetingScenePage
                )
            )

            put(
                DRIVER_SCENE_KEY,
                ZmDriverScenePage(
                    MeetingBusinessProvider.controllers().driverController(),
                    host,
                    this@ZmMeetingScenePage
                )
            )

            put(
                PRIMARY_SCENE_KEY,
                ZmPrimaryScenePage(
                    MeetingBusinessProvider.controllers().primaryController(),
                    host,
                    this@ZmMeetingScenePage
                )
            )

            put(
                ASL_SCENE_KEY,
                ZmASLScenePage(
                    MeetingBusinessProvider.controllers().aslController(),
                    host,
                    this@ZmMeetingScenePage
                )
            )

            put(
                GALLERY_SCENE_KEY,
                ZmGalleryScenePage(
                    MeetingBusinessProvider.controllers().galleryController(),
                    host,
                    this@ZmMeetingScenePage
                )
            )
        }

        // Replacing children here lets MainPage and the settled-page effect find each scene's page
        // with children?.get(scene).
        children = scenePageMap
    }

    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    override fun MainPage() {
        super.MainPage()

        val isDriverExpanded by controller.observeDriverExpanded().collectAsStateWithLifecycle()
        val state by controller.observeSceneState().collectAsStateWithLifecycle()

        val scenes = state.scenes
        val selectedScene = state.selectedScene
        // A selected scene missing from the list falls back to index 0. For example, scenes [a, b]
        // with selected c gives indexOf -1, a warning, and page 0. An empty list also yields 0
        // while the pager has no pages; getOrNull below absorbs that.
        val selectedIndex = scenes.indexOf(selectedScene).let {
            if (it < 0) {
                Logger.warn(TAG, "Warning! $selectedScene doesn't exist! scenes=$scenes")
                0
            } else {
                it
            }
        }

        // pagerState is remembered once, and initialPage only counts when it is created. The
        // pageCount and key lambdas and the long-running collect therefore read the scene list
        // through this updated state rather than the value captured at first composition.
        val updatedScenes by rememberUpdatedState(scenes)
        val pagerState = rememberPagerState(
            initialPage = selectedIndex,
            initialPageOffsetFraction = 0f,
            pageCount = { updatedScenes.size }
        )

        // Scroll the pager back to the selected scene when the scene state changes.
        LaunchedEffect(state, isDriverExpanded) {
            // Scenes are compared by value, not index. If the list reorders but the pager is
            // already heading to the selected scene, no scroll happens.
            val targetScene = state.scenes.getOrNull(pagerState.targetPage)
            val currentScene = state.scenes.getOrNull(selectedIndex)

            // A null currentScene means selectedIndex is outside the list, as with an empty list,
            // so there is nothing to scroll to.
            if (currentScene != null && targetScene != currentScene) {
                Logger.info(TAG, "start changing page, current=$targetScene, target=$currentScene")
                // scrollToPage jumps straight to the page without animation, overriding any swipe
                // in progress.
                pagerState.scrollToPage(selectedIndex) // reset to the user selected page
            }
        }

        // Sync the settled page with the active child page and the controller.
        LaunchedEffect(pagerState) {
            // settledPage changes only once a scroll or swipe finishes, so the active child and
            // controller are updated once per completed page change, not on every drag frame.
            // snapshotFlow also emits the initial value, which sets the active scene on first
            // composition.
            snapshotFlow { pagerState.settledPage }.collect { newPage ->
                updatedScenes.getOrNull(newPage)?.let { scene ->
                    activeChild = children?.get(scene)
                    // The controller is told about the scene even when no child exists for it, in
                    // which case activeChild becomes null.
                    controller.setActiveScene(scene)
                    Logger.info(TAG, "page changed: activeChild=$activeChild")
                }
            }
        }

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // Keying pages by scene string keeps each page's composition attached to its scene
            // when the list reorders. Compose's lazy layouts reject duplicate keys, so scene
            // entries must be unique.
            HorizontalPager(
                pagerState,
                pageSpacing = 5.dp,
                userScrollEnabled = true,
                reverseLayout = false,
                key = { page -> updatedScenes[page] },
            ) { page ->
                CompositionLocalProvider(LocalScenePageDisabled provides (page != pagerState.settledPage)) {
                    // Pages that are not settled, such as a neighbour partly visible during a
                    // swipe, see LocalScenePageDisabled as true. A scene with no child renders an
                    // empty page.
                    children?.get(updatedScenes[page])?.MainPage()
                }
            }

            val indicatorModifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(vertical = 10.dp)
            // The indicator receives the scroll position and offset, not just the page, so its
            // dots can animate between pages during a drag.
            HorizontalPagerIndicator(
                updatedScenes.size,
                pagerState.currentPage,
                pagerState.targetPage,
                pagerState.currentPageOffsetFraction,
                modifier = indicatorModifier
            )

            // The buttons only forward to the controller. If the controller then emits new scene
            // state, the first LaunchedEffect moves the pager.
            ZMPrismButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 120.dp),
                size = ButtonSize.LargeButtonSize,
                colors = ButtonSizes.Standard,
                text = "ASL On/Off",
                onClick = { controller.toggleAsl() }
            )

            ZMPrismButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 60.dp),
                size = ButtonSize.LargeButtonSize,
                colors = ButtonSizes.Standard,
                text = "switch scene",
                onClick = { controller.switchScene() }
            )
        }
    }

    /**
     * Draws one dot per page. The current and target dots fade and grow in proportion to how far
     * the scroll has moved between them.
     */
    @Composable
    private fun HorizontalPagerIndicator(
        pageCount: Int,
        currentPage: Int,
        targetPage: Int,
        currentPageOffsetFraction: Float,
        modifier: Modifier = Modifier,
        indicatorColor: Color = Color.White,
        unselectedIndicatorSize: Dp = 6.dp,
        selectedIndicatorSize: Dp = 8.dp,
        indicatorPadding: Dp = 2.dp,
    ) {
        // The row height fits the largest dot plus padding on both sides: 8 + 2 × 2 = 12 dp. It
        // sits on a half-transparent black pill.
        Row(
            modifier = modifier
                .wrapContentSize()
                .height(selectedIndicatorSize + indicatorPadding * 2)
                .background(Color(0x7F000000), CircleShape),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Worked example with currentPage 1, offset 0.25, and targetPage 2. Dot 1 gets |0 +
            // 0.25| = 0.25, so alpha is 0.75 and size is 7.5 dp. Dot 2 gets |−1 + 0.25| = 0.75, so
            // alpha is 0.25 and size is 6.5 dp. All other dots get alpha 0.3 at 6 dp.
            repeat(pageCount) { iconPageIndex ->
                // Evaluate the color based on the current page to highlight the selected icon

                val (color, size) = if (currentPage == iconPageIndex || targetPage == iconPageIndex) {
                    // Interpolate the color between current and target pages when scrolling
                    val adjustedOffset = abs((currentPage - iconPageIndex) + currentPageOffsetFraction)

                    // Calculate the interpolated color
                    val interpolatedAlpha = 1f - adjustedOffset.coerceIn(0f, 1f)
                    // The size is a linear blend from the unselected to the selected size, driven
                    // by the same factor as alpha.
                    val interpolatedSize =
                        (selectedIndicatorSize - unselectedIndicatorSize) * interpolatedAlpha + unselectedIndicatorSize

                    indicatorColor.copy(alpha = interpolatedAlpha) to interpolatedSize
                } else {
                    indicatorColor.copy(alpha = 0.3f) to unselectedIndicatorSize
                }

                // Horizontal padding of (4 + 8 − size) / 2 keeps every dot's slot 12 dp wide. That
                // is 2 dp each side at 8 dp and 3 dp each side at 6 dp, so the row's width stays
                // fixed while dots resize.
                Box(
                    modifier = Modifier
                        .padding(
                            horizontal = (indicatorPadding * 2 + selectedIndicatorSize - size) / 2,
                            vertical = size / 4
                        )
                        .size(size)
                        .background(color, CircleShape)
                )
            }
        }
    }
}
