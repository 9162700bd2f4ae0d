/*
 * Keeps the plan screen's state in a StateFlow that starts as loading and is filled once from
 * BillingStore's product query. The screen collects it, calls loadProducts while loading, calls
 * the select methods on plan taps and calls subscribe on continue. subscribe buys whichever plan
 * the state marks as selected.
 */
package com.belrozo.videobox.billing

import androidx.lifecycle.ViewModel
import com.belrozo.videobox.billing.store.BillingStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import us.zoom.proguard.SubscriptionUiState

/** The plan screen's state: the store's plans, the selected one, and the purchase of it. */
class SubscriptionViewModel : ViewModel() {
    private val uiState = MutableStateFlow(SubscriptionUiState(isLoading = true))
    /**
     * Set before the query and never cleared, so even a query whose callback never arrives blocks
     * every later call.
     */
    private var querying = false

    val state: StateFlow<SubscriptionUiState> = uiState

    /** The screen asks on every composition while loading; only the first asks the store. */
    fun loadProducts() {
        if (querying) return
        querying = true
        BillingStore.queryProducts { products ->
            val monthly = products.first { it.id == BillingStore.MONTHLY }
            val annual = products.first { it.id == BillingStore.ANNUAL }
            uiState.update {
                it.copy(
                    currencySymbol = monthly.currencySymbol,
                    monthlyPrice = monthly.price,
                    monthlyFreeTrialDays = monthly.freeTrialDays,
                    annualPrice = annual.price,
                    annualFreeTrialDays = annual.freeTrialDays,
                    isLoading = false,
                )
            }
        }
    }

    fun selectAnnual() = uiState.update { it.copy(isAnnualSelected = true) }

    fun selectMonthly() = uiState.update { it.copy(isAnnualSelected = false) }

    /** Buys the selected plan; [onPaid] runs only when the store says the purchase went through. */
    fun subscribe(onPaid: () -> Unit) {
        val product = if (uiState.value.isAnnualSelected) BillingStore.ANNUAL else BillingStore.MONTHLY
        BillingStore.purchase(product) { paid ->
            uiState.update { it.copy(isError = !paid) }
            if (paid) onPaid()
        }
    }
}
