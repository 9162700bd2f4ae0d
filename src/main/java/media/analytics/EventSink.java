package media.analytics;

/**
 * A listener added to the analytics collector. It is an AnalyticsListener, as every event the
 * collector sends casts its listener to one.
 */
public interface EventSink extends AnalyticsListener {
}
