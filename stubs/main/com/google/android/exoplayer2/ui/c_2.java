// Stand-in for an ExoPlayer 2 UI updater (not served) under its obfuscated name.
package com.google.android.exoplayer2.ui;

/** A UI part updated when run. */
public interface c_2 {
    void c();
}
