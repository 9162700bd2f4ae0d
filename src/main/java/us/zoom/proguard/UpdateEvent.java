package us.zoom.proguard;

/** One voicemail update. */
public class UpdateEvent {
}
