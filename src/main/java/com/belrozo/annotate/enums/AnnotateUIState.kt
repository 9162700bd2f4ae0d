/*
 * The three states exclude each other; MENU answers false to both isBar and isGone.
 */
package com.belrozo.annotate.enums

/**
 * The annotation UI's state: hidden, the compact toolbar ("bar"), or the expanded menu.
 * SwitchHelper calls `isBar()` and `isGone()` as functions.
 */
enum class AnnotateUIState {
    GONE, BAR, MENU;

    fun isBar(): Boolean = this == BAR

    fun isGone(): Boolean = this == GONE
}
