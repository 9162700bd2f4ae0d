/*
 * Shows one of two child pages, a blank page or a meeting scene page, inside a Compose NavHost and
 * keeps navigation in step with the controller's route flow. The child pages are built once, in
 * init, and looked up by route string both when composing and when switching. When the route flow
 * emits a new route, the page hides the current child, shows the new one and navigates to it. A
 * destination listener then reports the reached route back to the controller and marks that child
 * as the current page. When the composition is disposed, the listener is removed and the route is
 * cleared.
 */
package us.zoom.component.businessline.meeting.business.page.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import us.zoom.component.businessline.meeting.business.controller.root.ZmMeetingRootPageController
import us.zoom.component.businessline.meeting.business.page.ZmBlankPage
import us.zoom.component.businessline.meeting.business.page.root.scene.ZmMeetingScenePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ComposePageHost
import us.zoom.proguard.ControllerRegistry
import us.zoom.proguard.Logger

class ZmMeetingRootPage(
    controller: ZmMeetingRootPageController,
    private val host: ComposePageHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmMeetingRootPage"

        /**
         * These two strings are the keys of the child page map and also the NavHost destinations,
         * so they must stay identical in both places.
         */
        private val BLANK_ROUTE = "meeting_root_blank"
        private val SCENE_ROUTE = "meeting_root_scene"

        val blankRoute: String
            get() = BLANK_ROUTE

        val sceneRoute: String
            get() = SCENE_ROUTE

        fun defaultRoute(): String = BLANK_ROUTE
        fun connectedRoute(): String = SCENE_ROUTE
    }

    /**
     * Keeps the constructor argument with its concrete type, so this page can read route and call
     * updateCurrentRoute.
     */
    private val controller: ZmMeetingRootPageController = controller

    init {
        // Each child page gets the same host and this page as its parent; every map key must equal
        // a route registered in the NavHost below.
        setChildPages(
            mutableMapOf<String, ZmAbsComposePage>().apply {
                put(
                    BLANK_ROUTE,
                    ZmBlankPage(
                        ControllerRegistry.controllers().blankPageController(),
                        host,
                        this@ZmMeetingRootPage,
                    ),
                )
                put(
                    SCENE_ROUTE,
                    ZmMeetingScenePage(
                        ControllerRegistry.controllers().meetingScenePageController(),
                        host,
                        this@ZmMeetingRootPage,
                    ),
                )
            },
        )
    }

    @Composable
    override fun MainPage() {
        super.MainPage()

        val navController = rememberNavController()
        // Read once, so only the first route picks the start destination; later values arrive
        // through the collector below. It must name one of the routes registered in this NavHost.
        val startRoute = remember { controller.route.value }
        NavHost(
            navController = navController,
            startDestination = startRoute,
        ) {
            // The child is looked up on each composition of the destination, and a missing entry
            // renders nothing.
            composable(blankRoute) { childPages()?.get(blankRoute)?.MainPage() }
            composable(sceneRoute) { childPages()?.get(sceneRoute)?.MainPage() }
        }

        // Follow the controller's route: hide the old page, show the new one and navigate to it.
        LaunchedEffect(true) {
            controller.route.collect { route ->
                val destination = navController.currentDestination?.route
                // For example, if the scene route arrives while on blank, blank is hidden, scene
                // is shown, then navigation happens; a repeat of the current route does nothing
                // and pushes no duplicate entry.
                if (destination != route) {
                    childPages()?.get(destination)?.onHide()
                    childPages()?.get(route)?.onShow()
                    navController.navigate(route)
                }
            }
        }

        DisposableEffect(navController) {
            val callback = NavController.OnDestinationChangedListener { _, destination, _ ->
                Logger.log(TAG, "onDestinationChanged called, route=${destination.route}")
                controller.updateCurrentRoute(destination.route)
                setCurrentPage(childPages()?.get(destination.route))
            }
            navController.addOnDestinationChangedListener(callback)

            onDispose {
                // Clears the route on dispose, so the controller does not keep a route from a
                // NavHost that is gone.
                controller.updateCurrentRoute(null)
                // Without this, a disposed NavController would keep calling into the controller
                // and this page.
                navController.removeOnDestinationChangedListener(callback)
            }
        }
    }
}
