/*
 * Declares DeferredTask, a single-method interface that a lambda can implement.
 */
package app.ui.tasks

/** Holds work that is run later on the main thread. */
class DeferredTaskHost {

    /** One piece of deferred work. */
    fun interface DeferredTask {
        fun execute()
    }
}
