package us.zoom.proguard;

/** A listener of the SIP core's event sink. */
public interface SinkListener {
}
