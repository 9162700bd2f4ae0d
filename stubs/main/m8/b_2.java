package m8;

import java.util.List;

import platform.PlatformMessages;

/** Stand-in: a Flutter plugin's generated messages helper; b wraps an error into a channel reply. */
public final class b_2 {
    private b_2() {
    }

    public static List<Object> b(Throwable error) {
        return PlatformMessages.wrapError(error);
    }
}
