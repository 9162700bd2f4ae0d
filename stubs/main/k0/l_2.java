package k0;

import androidx.core.os.OperationCanceledException;

/**
 * Stand-in: a library class the code names only by an obfuscated name; androidx.core's
 * OperationCanceledException, thrown when a cancellable query is cancelled.
 */
public class l_2 extends OperationCanceledException {
    public l_2() {
        super();
    }
}
