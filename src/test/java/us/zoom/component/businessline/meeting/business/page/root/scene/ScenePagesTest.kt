/*
 * Renders each meeting scene page alone in a PagesHostActivity and checks it against its
 * controller from MeetingBusinessProvider. The pager checks go both ways: clicks on the page's
 * buttons change the controller's scene state, and a scene set on the controller moves what the
 * page shows. The driver scene is checked through the fragment it adds to the host, and the
 * placeholder pages only by their visible texts.
 */
package us.zoom.component.businessline.meeting.business.page.root.scene

import android.widget.TextView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.component.businessline.meeting.business.ZmMeetingPages
import us.zoom.component.businessline.meeting.business.page.ZmBlankPage
import us.zoom.component.businessline.meeting.business.page.ZmMeetingControlPage
import us.zoom.component.businessline.meeting.business.page.connectingIndicator
import us.zoom.component.businessline.meeting.business.showPages
import us.zoom.proguard.MeetingBusinessProvider
import us.zoom.proguard.ZmDriverFragment
import us.zoom.proguard.ZmMeetingControlPageController

@RunWith(RobolectricTestRunner::class)
class ScenePagesTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * A getter, so every use calls MeetingBusinessProvider.controllers() again instead of keeping
     * a value from when the test object was built.
     */
    private val controllers get() = MeetingBusinessProvider.controllers()

    @After
    fun release() = ZmMeetingPages.release()

    /** The buttons reach the scene controller, and a scene change moves the pager. */
    @Test
    fun buttonsReachTheControllerAndTheSelectedSceneMovesThePager() {
        val controller = controllers.meetingScenePageController()
        // remember keeps one page object across recompositions; without it every recomposition
        // would build a fresh page.
        showPages { remember { ZmMeetingScenePage(controller, it, null) }.MainPage() }
        rule.onNodeWithText("Speaker Page").assertIsDisplayed()

        rule.onNodeWithText("ASL On/Off").performClick()
        // The ASL button adds the ASL scene key to the controller's list of scenes.
        assertTrue(ZmMeetingScenePage.getAslSceneKey() in controller.observeSceneState().value.scenes)

        rule.onNodeWithText("switch scene").performClick()
        // After the switch the ASL key is the selected scene, and the pager shows ASL Page.
        assertEquals(ZmMeetingScenePage.getAslSceneKey(), controller.observeSceneState().value.selectedScene)
        rule.onNodeWithText("ASL Page").assertIsDisplayed()

        // Setting the scene on the controller directly also moves the pager, here to Gallery Page.
        controller.setActiveScene(ZmMeetingScenePage.getGallerySceneKey())
        rule.onNodeWithText("Gallery Page").assertIsDisplayed()
    }

    /** The driver scene adds its tagged fragment and detaches it when the page leaves. */
    @Test
    fun driverSceneAddsItsFragmentAndDetachesItOnDispose() {
        // Compose state, so setting it to false recomposes the host without MainPage, which
        // disposes the page.
        var shown by mutableStateOf(true)
        val activity = showPages { host ->
            val page = remember { ZmDriverScenePage(controllers.driverController(), host, null) }
            if (shown) page.MainPage()
        }
        // Lets pending composition and main-thread work finish before the fragment lookup.
        rule.waitForIdle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("ZmDriverFragmentTag")
        assertTrue(fragment is ZmDriverFragment && fragment.isAdded)
        assertEquals("Driving mode", (fragment!!.requireView() as TextView).text.toString())

        // The state is written on the UI thread, and the following waitForIdle lets the disposal
        // run.
        rule.runOnUiThread { shown = false }
        rule.waitForIdle()
        // The same fragment object reports detached after the page is disposed.
        assertTrue(fragment.isDetached)
    }

    /** The primary scene opens its speaker sub-scene. */
    @Test
    fun primarySceneShowsTheSpeakerPage() {
        val controller = controllers.primaryController()
        showPages { remember { ZmPrimaryScenePage(controller, it, null) }.MainPage() }
        rule.onNodeWithText("Speaker Page").assertIsDisplayed()
        assertEquals(ZmPrimaryScenePage.getRoute(), controller.currentRoute)
    }

    /** The placeholder pages show their texts, and the connecting indicator spins. */
    @Test
    fun placeholderPagesShowTheirTexts() {
        showPages { host ->
            val app = host.applicationContext
            Column {
                // Every page sits in a 100 dp box so all four fit on screen together, which
                // assertIsDisplayed needs.
                Box(Modifier.height(100.dp)) { ZmBlankPage(controllers.blankController(), host, null).MainPage() }
                Box(Modifier.height(100.dp)) { ZmMeetingControlPage(ZmMeetingControlPageController(app), host, null).MainPage() }
                Box(Modifier.height(100.dp)) { ZmASLScenePage(controllers.aslController(), host, null).MainPage() }
                Box(Modifier.height(100.dp)) { ZmGalleryScenePage(controllers.galleryController(), host, null).MainPage() }
                connectingIndicator()
            }
        }
        listOf("Control Top", "Control Bottom", "ASL Page", "Gallery Page").forEach {
            rule.onNodeWithText(it).assertIsDisplayed()
        }
        // The indicator has no text, so it is found by its progress-bar range semantics.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).assertExists()
    }
}
