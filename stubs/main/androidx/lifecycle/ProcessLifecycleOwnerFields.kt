// Stand-in for the private fields of ProcessLifecycleOwner that its own delayed-pause runnable
// reads and writes; these reach the real fields.
package androidx.lifecycle

private fun field(name: String) =
    ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }

val ProcessLifecycleOwner.resumedCounter: Int
    get() = field("resumedCounter").getInt(this)

val ProcessLifecycleOwner.startedCounter: Int
    get() = field("startedCounter").getInt(this)

var ProcessLifecycleOwner.pauseSent: Boolean
    get() = field("pauseSent").getBoolean(this)
    set(value) = field("pauseSent").setBoolean(this, value)

var ProcessLifecycleOwner.stopSent: Boolean
    get() = field("stopSent").getBoolean(this)
    set(value) = field("stopSent").setBoolean(this, value)

val ProcessLifecycleOwner.registry: LifecycleRegistry
    get() = field("registry").get(this) as LifecycleRegistry
