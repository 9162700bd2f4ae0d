package androidx.fragment.app;

/**
 * Stand-in for a library class that the code names only by an obfuscated name. The code passes it
 * where a fragment is meant (the host of SimpleActivity.show), so it is a Fragment.
 */
public class k_2 extends Fragment {
}
