package androidx.lifecycle

/**
 * Stand-in for a library class that the code names only by an obfuscated name: a view model
 * provider (ViewModelProvider) over a view model store owner.
 */
open class d1_2(owner: ViewModelStoreOwner) : ViewModelProvider(owner)
