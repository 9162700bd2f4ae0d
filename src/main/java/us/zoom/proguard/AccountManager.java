/*
 * Keeps a single signed-in flag, which starts false: a successful login sets it, logout clears it,
 * and isSignedIn reads it.
 */
package us.zoom.proguard;

/** Whether the user is signed in, as the sign-in flow reports it. */
public class AccountManager {
    private boolean signedIn;

    public void handleLoginSuccess() {
        signedIn = true;
    }

    public void handleLogout() {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }
}
