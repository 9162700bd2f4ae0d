// Stand-in for the app's native core (not available here), used by the tests and the start.
// Shared call record for the native-core shadows in this directory (not a shadow itself).
package us.zoom.zapp.internal.jni;

import java.util.ArrayList;
import java.util.List;

public final class NativeCallLog {
    private final List<String> names = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    /** Records one call; byte[] arguments are copied. */
    public synchronized void add(String name, Object... a) {
        Object[] copy = new Object[a.length];
        for (int i = 0; i < a.length; i++) {
            copy[i] = a[i] instanceof byte[] ? ((byte[]) a[i]).clone() : a[i];
        }
        names.add(name);
        args.add(copy);
    }

    /** Every call as "name(arg, ...)", oldest first; byte[] shown as "byte[N]". */
    public synchronized List<String> calls() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            StringBuilder sb = new StringBuilder(names.get(i)).append('(');
            Object[] a = args.get(i);
            for (int j = 0; j < a.length; j++) {
                if (j > 0) {
                    sb.append(", ");
                }
                Object v = a[j];
                sb.append(v instanceof byte[] ? "byte[" + ((byte[]) v).length + "]" : String.valueOf(v));
            }
            out.add(sb.append(')').toString());
        }
        return out;
    }

    /** Arguments of every call of the named method, oldest first. */
    public synchronized List<Object[]> callsOf(String name) {
        List<Object[]> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(name)) {
                out.add(args.get(i).clone());
            }
        }
        return out;
    }

    /** Arguments of the last call of the named method, or null if it was never called. */
    public synchronized Object[] lastArgs(String name) {
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).equals(name)) {
                return args.get(i).clone();
            }
        }
        return null;
    }

    public synchronized void clear() {
        names.clear();
        args.clear();
    }
}
