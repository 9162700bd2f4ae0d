/*
 * Its one call carries an app, its web view id and whether it opened.
 */
package us.zoom.zapp.jni.common;

/** The native core's web-app service: events the core sends to the running web apps. */
public interface ICommonZappService {
    void triggerJsEventOpenCloseApp(String appId, String webviewId, boolean isOpen);
}
