/*
 * Forwards login and logout notifications to the AccountManager that the subclass supplies through
 * getAccountManager.
 */
package us.zoom.zapp;

import androidx.compose.runtime.internal.StabilityInferred;

import us.zoom.module.api.zapp.IZmZappService;
import us.zoom.proguard.AccountManager;

@StabilityInferred(parameters = 0)
public abstract class AbsZappServiceImpl implements IZmZappService {

    public static final int $stable = 0;

    public abstract AccountManager getAccountManager();

    @Override
    public void onLogout() {
        // The manager is looked up again on each notification.
        getAccountManager().handleLogout();
    }

    @Override
    public void onLoginSuccess() {
        getAccountManager().handleLoginSuccess();
    }

}
