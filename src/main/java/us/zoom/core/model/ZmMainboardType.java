/*
 * Declaration order fixes the ordinals: zVideoApp 0, zChatApp 1, zSdkApp 2.
 */
package us.zoom.core.model;

/** Which kind of app the process hosts: the video-meetings app, the team-chat app or the SDK. */
public enum ZmMainboardType {
    zVideoApp,
    zChatApp,
    zSdkApp
}
