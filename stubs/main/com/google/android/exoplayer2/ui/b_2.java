// Stand-in for an ExoPlayer 2 UI controller (not served) under its obfuscated name.
package com.google.android.exoplayer2.ui;

/** A UI controller told to show or hide. */
public interface b_2 {
    void f(boolean show);
}
