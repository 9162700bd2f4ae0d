/*
 * There is one entry, MODULE_ZAPP_INTERNAL, so every module ordinal here is 0.
 */
package us.zoom.module;

/**
 * The app's modules that messages are addressed to. A message carries the ordinal of its module,
 * so senders and receivers must share this order.
 */
public enum ZmModules {
    MODULE_ZAPP_INTERNAL
}
