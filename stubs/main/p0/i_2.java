package p0;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: the command an
 * accessibility action runs (AccessibilityViewCommand). a_2 is its arguments (CommandArguments).
 */
public interface i_2 {
    /** true: the action was handled. */
    boolean perform(@NonNull View view, @Nullable a_2 arguments);

    /** The arguments an accessibility action is performed with (AccessibilityViewCommand.CommandArguments). */
    final class a_2 {
        @NonNull
        private final AccessibilityViewCommand.CommandArguments arguments;

        public a_2(@NonNull AccessibilityViewCommand.CommandArguments arguments) {
            this.arguments = arguments;
        }

        @NonNull
        public AccessibilityViewCommand.CommandArguments getArguments() {
            return arguments;
        }
    }
}
