/*
 * Wraps a fixed Boolean as a no-argument function that returns it on every call.
 */
package com.belrozo.videobox.billing

internal class AnnualSelectedGetter(
    private val isAnnualSelected: Boolean
) : () -> Boolean {
    override fun invoke(): Boolean = isAnnualSelected
}
