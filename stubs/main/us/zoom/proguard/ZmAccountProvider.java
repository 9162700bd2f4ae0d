package us.zoom.proguard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.videomeetings.R;

/**
 * Stand-in for the signed-in account, which lives in the app's native core and is not available
 * here. The account holds the digital-signage ZAK, read from the setting
 * zm_onzoom_digital_signage_zak (res/values/strings_onzoom_services.xml) until one is set; setting
 * one tells the {@link ZakRefresher}'s listeners.
 */
public final class ZmAccountProvider {
    private static final ZmAccountProvider INSTANCE = new ZmAccountProvider();
    private final Account account = new Account();

    public static ZmAccountProvider getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Account getAccount() {
        return account;
    }

    public static final class Account {
        @Nullable
        private String zak;

        /** The ZAK ("" when there is none). */
        @NonNull
        public synchronized String getDigitalSignageZak() {
            if (zak == null) {
                Context context = ZmBaseApplication.getAppContext();
                return context == null ? "" : context.getString(R.string.zm_onzoom_digital_signage_zak);
            }
            return zak;
        }

        public void setDigitalSignageZak(@Nullable String zak) {
            synchronized (this) {
                this.zak = zak == null ? "" : zak;
            }
            ZakRefresher.getInstance().refresh();
        }
    }
}
