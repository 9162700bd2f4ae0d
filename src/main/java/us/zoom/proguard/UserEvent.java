package us.zoom.proguard;

/** A user joining, leaving or changing in a meeting, as the meeting listeners receive it. */
public class UserEvent {
}
