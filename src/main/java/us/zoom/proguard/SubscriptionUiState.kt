/*
 * Immutable plan-screen state whose prices stay as display strings, with numeric amounts derived
 * on each read by keeping only digits and dots.
 */
package us.zoom.proguard

/**
 * What the plan screens show: both plans' prices and free-trial days, which plan is selected, and
 * whether the products are still loading or the last purchase failed.
 */
data class SubscriptionUiState(
    val currencySymbol: String = "",
    val monthlyPrice: String = "",
    val monthlyCount: Int = 0,
    val annualPrice: String = "",
    val annualCount: Int = 0,
    val monthlyFreeTrialDays: Int = 0,
    val annualFreeTrialDays: Int = 0,
    val isAnnualSelected: Boolean = true,
    val isError: Boolean = false,
    val isLoading: Boolean = false,
) {
    /** The monthly price as a number, e.g. 9.99 for "$9.99". */
    val monthlyPriceAmount: Double get() = amountOf(monthlyPrice)

    val annualPriceAmount: Double get() = amountOf(annualPrice)

    fun isAnnual(): Boolean = isAnnualSelected

    fun annualTrialDays(): Int = annualFreeTrialDays

    fun monthlyTrialDays(): Int = monthlyFreeTrialDays

    private fun amountOf(price: String): Double =
        price.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0
}
