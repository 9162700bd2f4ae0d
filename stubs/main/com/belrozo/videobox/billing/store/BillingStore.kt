package com.belrozo.videobox.billing.store

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting

/**
 * Stand-in for the app store's billing service, which is not available here. It lists the
 * subscription plans of the store's catalogue and answers every purchase unpaid: no call of the
 * app can make a purchase go through. Only a test's own call to [grantNextPurchaseForTest] can.
 * Answers arrive later on the main thread, as the store's do.
 */
object BillingStore {
    class Product(
        val id: String,
        val currencySymbol: String,
        val price: String,
        val freeTrialDays: Int,
    )

    const val MONTHLY = "pro_monthly"
    const val ANNUAL = "pro_annual"

    private val catalogue = listOf(
        Product(MONTHLY, "$", "$9.99", 0),
        Product(ANNUAL, "$", "$99.99", 14),
    )
    private val main = Handler(Looper.getMainLooper())
    private var grantNext = false
    private var subscribed = false

    fun queryProducts(onResult: (List<Product>) -> Unit) {
        main.post { onResult(catalogue) }
    }

    /** Answers whether the purchase of the product went through. */
    fun purchase(productId: String, onResult: (Boolean) -> Unit) {
        val paid = grantNext && catalogue.any { it.id == productId }
        grantNext = false
        if (paid) subscribed = true
        main.post { onResult(paid) }
    }

    fun isSubscribed(): Boolean = subscribed

    @VisibleForTesting
    fun grantNextPurchaseForTest() {
        grantNext = true
    }
}
