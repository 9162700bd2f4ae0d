/*
 * Supplies the web-app module with one account manager, created with the service and returned on
 * every call.
 */
package us.zoom.zapp;

import us.zoom.proguard.AccountManager;

/** The web-app module's service, registered at app start and told of sign-in and sign-out. */
public class ZmZappServiceImpl extends AbsZappServiceImpl {
    private final AccountManager accountManager = new AccountManager();

    @Override
    public AccountManager getAccountManager() {
        return accountManager;
    }
}
