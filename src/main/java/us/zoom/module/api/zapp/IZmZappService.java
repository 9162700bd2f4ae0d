/*
 * Two callbacks without arguments, one for each sign-in change.
 */
package us.zoom.module.api.zapp;

/** The web-app module as the rest of the app reaches it: told of sign-in and sign-out. */
public interface IZmZappService {
    void onLogout();

    void onLoginSuccess();
}
