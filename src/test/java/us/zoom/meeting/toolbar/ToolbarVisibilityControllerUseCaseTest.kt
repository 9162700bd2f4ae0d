/*
 * Checks how the toolbar use case turns show, hide and switch intents into flows of visibility
 * events. The decision depends on the repository's locked, pinned, autoHideEnabled and canShow
 * flags, which the tests set directly. An empty flow means the toolbar is left as it is. Each flow
 * is collected whole with toList, so every flow must complete.
 */
package us.zoom.meeting.toolbar

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.meeting.toolbar.controller.usecase.ToolbarVisibilityControllerUseCase
import us.zoom.proguard.HideToolbarIntent
import us.zoom.proguard.ShowToolbarIntent
import us.zoom.proguard.SwitchToolbarVisibilityIntent
import us.zoom.proguard.ToolbarVisibilityEvent
import us.zoom.proguard.ToolbarVisibilityRepository

@RunWith(RobolectricTestRunner::class)
class ToolbarVisibilityControllerUseCaseTest {

    private val repository = ToolbarVisibilityRepository()
    private val useCase = ToolbarVisibilityControllerUseCase(repository)

    @Test
    fun switchShowsThenHidesLaterUnlessLocked() = runTest {
        // When unlocked, a switch first shows the toolbar, marked as shown by switch. It then
        // emits a hide that carries the intent's 3000 ms as its delay.
        assertEquals(
            listOf(
                ToolbarVisibilityEvent(shouldShowToolbar = true, isToolbarLocked = false, isShownBySwitch = true),
                ToolbarVisibilityEvent(shouldShowToolbar = false, isToolbarLocked = true, delayMillis = 3000),
            ),
            useCase.switchToolbarVisibility(SwitchToolbarVisibilityIntent(3000)).toList()
        )
        // Once the repository is locked, the same switch gives a single immediate hide with no
        // show and no delay.
        repository.locked = true
        assertEquals(
            listOf(ToolbarVisibilityEvent(shouldShowToolbar = false, isToolbarLocked = true)),
            useCase.switchToolbarVisibility(SwitchToolbarVisibilityIntent(3000)).toList()
        )
    }

    @Test
    fun hidesRespectPinAndAutoHideExceptForced() = runTest {
        repository.pinned = true
        // A pinned toolbar ignores auto-hide, but a forced hide still produces exactly one event.
        assertEquals(emptyList<ToolbarVisibilityEvent>(), useCase.hideToolbar(HideToolbarIntent.AutoHide).toList())
        assertEquals(1, useCase.hideToolbar(HideToolbarIntent.Forced).toList().size)
        repository.pinned = false
        repository.autoHideEnabled = false
        // With auto-hide turned off, even the immediate auto-hide variant emits nothing.
        assertEquals(emptyList<ToolbarVisibilityEvent>(), useCase.hideToolbar(HideToolbarIntent.ImmediateAutoHide).toList())
    }

    @Test
    fun contentGesturesShowOnlyWhenAllowed() = runTest {
        repository.canShow = false
        // canShow false blocks showing on a content click, but closing a menu still shows the
        // toolbar.
        assertEquals(emptyList<ToolbarVisibilityEvent>(), useCase.showToolbar(ShowToolbarIntent.ContentClicked).toList())
        assertEquals(1, useCase.showToolbar(ShowToolbarIntent.MenuClosed).toList().size)
    }
}
