/*
 * Tests the Compose subscription screens and their helpers with plain lambdas that append a name
 * to calls, so each test checks which callbacks fired and in what order. State is passed in as a
 * MutableState that a test can change mid-test to make the screen recompose. The shared plans
 * value sets monthly to $9.99, annual to $99.99 and a 14-day trial.
 */
package com.belrozo.videobox.billing

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.SubscriptionUiState

@RunWith(RobolectricTestRunner::class)
class SubscriptionScreensTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * A new list per test, since JUnit makes a new instance for each test method.
     */
    private val calls = mutableListOf<String>()
    private val plans = SubscriptionUiState(monthlyPrice = "$9.99", annualPrice = "$99.99", annualFreeTrialDays = 14)

    @Test
    fun variantBAsksForProductsThenShowsSelectorAndBadge() {
        // Starts in the loading state, in which the screen is expected to ask for products.
        val state = mutableStateOf(SubscriptionUiState(isLoading = true))
        rule.setContent {
            SubscriptionDetailScreenB(state, { calls += "api" }, { calls += "annual" }, { calls += "monthly" },
                { calls += "subscribe" }, { calls += "back" })
        }
        rule.waitForIdle()
        // distinct().single() lets the product request fire more than once but lets nothing else
        // fire while loading.
        assertEquals("api", calls.distinct().single())

        // Swapping in the loaded plans makes the screen recompose with prices and the badge.
        state.value = plans
        rule.onNodeWithContentDescription("Annual Save 17%").assertExists()
        // The monthly lambda here only records the click and leaves the state unchanged, so the
        // trial button is still there for the next click.
        rule.onNodeWithText("Monthly").performClick()
        rule.onNodeWithText("Start 14-day free trial").performClick()
        // Filtering out the repeated product requests leaves only the two clicks, in order.
        assertEquals(listOf("monthly", "subscribe"), calls.filter { it != "api" })
    }

    @Test
    fun variantBContentTitleFollowsTheSelectedPlansTrial() {
        val state = mutableStateOf(plans)
        rule.setContent {
            // The Content call returns a composable that is invoked at once by the trailing ();
            // the lambda that sets isAnnualSelected to false is the one the Monthly click fires.
            SubscriptionDetailScreenBContent(state, 40.dp, { calls += "back" }, 0, 16.dp, 24.dp, { calls += "subscribe" },
                true, 32.dp, {}, Modifier, { state.value = state.value.copy(isAnnualSelected = false) }, {})()
        }
        // With annual selected and a 14-day trial, the title offers a free try.
        rule.onNodeWithText("Try Pro for free").assertExists()
        rule.onNodeWithText("Monthly").performClick()
        // Once monthly is selected, the plans have no monthly trial, so the title turns into an
        // upgrade.
        rule.onNodeWithText("Upgrade to Pro").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Continue").performClick()
        // Only back and subscribe were recorded; the title change came from the state lambda,
        // which records nothing.
        assertEquals(listOf("back", "subscribe"), calls)
    }

    @Test
    fun planSheetRowsAreRadiosAndTheLabelFollowsTheTrialDays() {
        val state = mutableStateOf(plans)
        rule.setContent {
            SelectPlans(state, { calls += "annual" }, { state.value = state.value.copy(isAnnualSelected = false) },
                { calls += "subscribe" })
        }
        rule.onNodeWithText("Start 14-day free trial").assertExists()
        // Each plan row exposes radio semantics with a state description, so the selection can be
        // read out.
        rule.onNodeWithText("Annual").assert(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))
            .assert(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "Selected"))
        rule.onNodeWithText("Monthly").performClick()
        // Selecting monthly recomposes the annual row as not selected.
        rule.onNodeWithText("Annual").assert(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "Not selected"))
        rule.onNodeWithText("Upgrade now").performClick()
        // The annual callback stays unrecorded because the only click left went to the subscribe
        // button.
        assertEquals(listOf("subscribe"), calls)
    }

    @Test
    fun helpersReportTheSelection() {
        // The helpers return lambdas that are applied to a bare SemanticsConfiguration, so their
        // output is read without composing anything.
        val radio = SemanticsConfiguration().also { SelectPlansRadioSemantics(false, "on", "off")(it) }
        assertEquals("off", radio[SemanticsProperties.StateDescription])
        val click = SemanticsConfiguration().also { AnnualSelectedSemantics(false)(it) }
        // With false passed in, the click action that gets installed returns false.
        assertFalse(click[SemanticsActions.OnClick].action!!())
        // Paying monthly costs 12 x 9.99 = 119.88 a year; 99.99 saves 19.89, about 16.6%, reported
        // as 17.
        assertEquals(17, SubscriptionPriceUtils.getDiscountPercent(9.99, 99.99))
        // A monthly price of zero yields 0 rather than failing on the division.
        assertEquals(0, SubscriptionPriceUtils.getDiscountPercent(0.0, 99.99))
    }
}
