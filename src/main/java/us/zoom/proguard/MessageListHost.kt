package us.zoom.proguard

/** The screen that shows a pinned-message list; the list adapter keeps it as its callback. */
interface MessageListHost
