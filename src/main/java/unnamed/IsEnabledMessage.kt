/*
 * Defines an immutable data class that carries one nullable enabled flag, which defaults to null.
 */
package unnamed

data class IsEnabledMessage(val enabled: Boolean? = null)
