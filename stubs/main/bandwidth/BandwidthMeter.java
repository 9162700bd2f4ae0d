package bandwidth;

/** Stand-in: media3's BandwidthMeter under a renamed package. */
public interface BandwidthMeter {
    /** Stand-in for media3's BandwidthMeter.EventListener; the app's code calls none of its callbacks. */
    interface EventListener {
    }
}
