package us.zoom.sdk;

/** Stand-in (host): the SDK's whiteboard statuses, reported by the native meeting core. */
public enum SDKWhiteboardStatus {
    Started,
    Stopped
}
