/*
 * Declares the observer fan-out used for native callbacks. ObserverDelegate keeps the list and
 * runs a block on every registered observer, while the other types here are marker or callback
 * interfaces.
 */
package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

/** A native callback that fans out to the observers registered on it. */
interface ObservableSink<T> {
    fun addObserver(observer: T)
    fun removeObserver(observer: T)
    fun dispatchToObservers(block: T.() -> Unit)
}

/** The observer list behind an [ObservableSink]; [name] names the callback in logs. */
class ObserverDelegate<T>(private val name: String) : ObservableSink<T> {
    /**
     * Copy-on-write: a dispatch iterates a snapshot, so observers that add or remove themselves
     * mid-dispatch cause no ConcurrentModificationException and take effect from the next
     * dispatch.
     */
    private val observers = CopyOnWriteArrayList<T>()

    override fun addObserver(observer: T) {
        // Duplicates are ignored by equals, so registering twice still yields one call per
        // dispatch and one removeObserver drops it.
        observers.addIfAbsent(observer)
    }

    override fun removeObserver(observer: T) {
        observers.remove(observer)
    }

    override fun dispatchToObservers(block: T.() -> Unit) {
        // The count is logged before the loop, so a dispatch to no observers still shows up in the
        // log as 0.
        Logger.d(name, "dispatch to ${observers.size} observers")
        observers.forEach(block)
    }
}

/** The native core's raise-hand callbacks of the universal UI. */
interface InterpretationSink {
    fun OnRaiseHandIndexArrayChanged(confInstType: Int, roomID: Int)
}

/** The meeting SDK's observable streams. */
interface ObservablesContainer

class Observables : ObservablesContainer
