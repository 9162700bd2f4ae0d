/*
 * Gives a fragment's logic default callbacks, with the view creation and destruction pairs each
 * defined in terms of the other.
 */
package us.zoom.proguard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The logic a thin fragment hands its callbacks to. The view is made by {@link #createView} or, by
 * its other name, {@link #onCreateView}, and torn down by {@link #onDestroyView} or
 * {@link #onViewDestroyed}: each pair's defaults call each other, so a logic overrides one name of
 * each and a fragment may call either. The other callbacks do nothing unless overridden.
 */
public interface ZmFragmentLogic extends BackPressedHandler {
    /**
     * A logic that overrides neither createView nor onCreateView loops between the two until the
     * stack overflows; overriding one of them ends the loop.
     */
    default View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    default View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * The same rule holds here: without an override of onDestroyView or onViewDestroyed, either
     * call recurses without end.
     */
    default void onDestroyView() {
        onViewDestroyed();
    }

    default void onViewDestroyed() {
        onDestroyView();
    }

    /**
     * The remaining callbacks are empty, so a logic overrides only those it handles.
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    /** By default the back press is left to the activity. */
    @Override
    default boolean onbackpressed() {
        return false;
    }
}
