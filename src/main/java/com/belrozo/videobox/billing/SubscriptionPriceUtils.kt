/*
 * Price arithmetic for the plan screen, with no Android dependency.
 */
package com.belrozo.videobox.billing

import kotlin.math.roundToInt

object SubscriptionPriceUtils {
    /**
     * How much the annual plan saves against twelve monthly payments, in whole percent: 9.99 a
     * month and 99.99 a year save 17. Without a monthly price there is nothing to save.
     */
    fun getDiscountPercent(monthlyAmount: Double, annualAmount: Double): Int {
        if (monthlyAmount <= 0.0) return 0
        // An annual price above twelve months is clamped: 130 against 10 a month gives 1 − 130/120
        // ≈ −0.083, which rounds to −8 and becomes 0.
        return ((1 - annualAmount / (monthlyAmount * 12)) * 100).roundToInt().coerceAtLeast(0)
    }
}
