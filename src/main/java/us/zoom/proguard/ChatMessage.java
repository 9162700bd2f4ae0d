package us.zoom.proguard;

/** A meeting chat message as the meeting listeners receive it. */
public class ChatMessage {
}
