/*
 * Hosts the primary scene as a NavHost whose single registered route is the speaker subscene. Its
 * page comes from SubscenePageFactory at construction and is handed to the base page, so MainPage
 * can look pages up by route. Routes published on controller.routeFlow() drive navigation. Each
 * destination change is reported back through updateCurrentRoute and selectPage.
 */
package us.zoom.component.businessline.meeting.business.page.root.scene

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ComposePageHost
import us.zoom.proguard.Logger
import us.zoom.proguard.PrimarySceneController
import us.zoom.proguard.SubscenePageFactory

internal class ZmPrimaryScenePage(
    private val controller: PrimarySceneController,
    private val host: ComposePageHost,
    private val parentPage: ZmAbsComposePage?
): ZmAbsComposePage(controller, host, parentPage) {

    init {
        mutableMapOf<String, ZmAbsComposePage>().apply {
            // The map key must equal the route registered in the NavHost, because every page
            // lookup goes by destination route.
            put(primaryRoute, SubscenePageFactory.create(host, this@ZmPrimaryScenePage))
            initContent(this)
        }
    }

    companion object {
        private const val TAG = "ZmPrimaryScenePage"
        private val primaryRoute = "primary_subscene_speaker"
        fun getRoute() = primaryRoute
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        val navController = rememberNavController()
        // Read once, so later route emissions reach the collector instead of resetting
        // startDestination.
        val initialRoute = remember { controller.routeFlow().value }
        NavHost(navController = navController, startDestination = initialRoute) {
            composable(getRoute()) {
                // If no page is stored under this route, the destination composes nothing.
                pages?.get(getRoute())?.MainPage()
            }
        }
        // Follow route changes published by the controller
        LaunchedEffect(true) {
            controller.routeFlow().collect {
                val curRoute = navController.currentDestination?.route
                // Equal routes are skipped, so re-emitting the current route does not navigate
                // again.
                if (curRoute != it) {
                    // The page being left gets onLeave before navigation. A null or unknown
                    // current route finds no page and calls nothing.
                    pages?.get(curRoute)?.onLeave()
                    navController.navigate(it)
                }
            }
        }
        // Keying on navController re-registers the listener only if a different NavController is
        // remembered.
        DisposableEffect(navController) {
            val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
                Logger.log(TAG, "onDestinationChanged called, route=${destination.route}")
                controller.updateCurrentRoute(destination.route)
                // A destination with no stored page passes null to selectPage.
                selectPage(pages?.get(destination.route))
            }
            navController.addOnDestinationChangedListener(listener)
            onDispose {
                // Clears the controller's current route, so it does not keep a route after this
                // NavHost leaves composition.
                controller.updateCurrentRoute(null)
                navController.removeOnDestinationChangedListener(listener)
            }
        }
    }
}
