/*
 * Builds a new LifecycleRegistry owned by the given floating window each time it is invoked.
 */
package floating.window

import androidx.lifecycle.LifecycleRegistry

internal class LifecycleRegistryFactory(private val owner: AbsFloatingWindow) : () -> LifecycleRegistry {
    override fun invoke(): LifecycleRegistry = LifecycleRegistry(owner)
}
