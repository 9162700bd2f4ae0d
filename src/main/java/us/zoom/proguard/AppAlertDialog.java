/*
 * A thin wrapper over the AppCompat alert dialog builder that takes an activity and string
 * resource ids. Each setter forwards to the wrapped builder and returns this wrapper so that calls
 * chain. The create method returns the AppCompat dialog, which the caller then shows.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** The app's alert dialog, built over AppCompat's. */
public final class AppAlertDialog {
    private AppAlertDialog() {
    }

    public static final class Builder {
        /**
         * All settings collect in this one builder, so each setter called again replaces the
         * earlier value.
         */
        private final AlertDialog.Builder builder;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder setTitle(int resId) {
            builder.setTitle(resId);
            return this;
        }

        public Builder setMessage(int resId) {
            builder.setMessage(resId);
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(resId, listener);
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(resId, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * Each call builds a new dialog from the settings made so far.
         */
        public AlertDialog create() {
            return builder.create();
        }
    }
}
