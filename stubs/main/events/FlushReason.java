// Stand-in for an app-events SDK flush reason.
package events;

/** Why the event queue is flushed. */
public enum FlushReason {
    EXPLICIT
}
