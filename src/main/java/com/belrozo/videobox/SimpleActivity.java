/*
 * Hosts one fragment named by class name in an intent extra. newIntent and show build that intent.
 * On first creation, onCreate instantiates the fragment through the FragmentFactory, and onUiTask
 * can replace it later. A back callback lets the shown fragment handle back presses first.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.proguard.BackPressedHandler;
import us.zoom.proguard.UiElement;
import us.zoom.uicommon.activity.ZMActivity;

/**
 * The app's fragment host: it shows the fragment whose class name and arguments it is started with.
 */
public class SimpleActivity extends ZMActivity {

    private static final String EXTRA_FRAGMENT_CLASS = "fragmentClass";
    private static final String EXTRA_ARGUMENTS = "arguments";

    /**
     * A null args is stored as a null extra, so the fragment later gets null arguments.
     */
    public static Intent newIntent(Context context, String fragmentClass, @Nullable Bundle args) {
        return new Intent(context, SimpleActivity.class)
                .putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass)
                .putExtra(EXTRA_ARGUMENTS, args);
    }

    /**
     * Opens fragmentClass with args from host, for a result when requestCode is not 0. animType is
     * the transition the screen asks for; this host plays none. intentFlags are added to the intent.
     */
    public static void show(Fragment host, String fragmentClass, @Nullable Bundle args, int requestCode,
                            int animType, int intentFlags) {
        Intent intent = newIntent(host.requireContext(), fragmentClass, args).addFlags(intentFlags);
        // requestCode 0 means no result is wanted; intentFlags of 0 adds no flags.
        if (requestCode != 0) {
            host.startActivityForResult(intent, requestCode);
        } else {
            host.startActivity(intent);
        }
    }

    /** A UI task queued for activity: it shows fragment in place of the current page. */
    public static void onUiTask(SimpleActivity activity, Fragment fragment, UiElement element) {
        // replace drops the current page without a back-stack entry, so back does not return to
        // it.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getName()).commit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that handles back itself (a web page with history) gets the press first.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.content);
                if (!(page instanceof BackPressedHandler) || !((BackPressedHandler) page).onbackpressed()) {
                    // The callback turns itself off before dispatching again; otherwise
                    // onBackPressed would call it again and recurse. Other handlers or the default
                    // back behaviour then run, and the callback is turned back on for the next
                    // press.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would show a duplicate.
        if (savedInstanceState == null) {
            String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
            FragmentManager manager = getSupportFragmentManager();
            // The class is instantiated by name through the FragmentFactory and tagged with that
            // same name.
            Fragment fragment = manager.getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            manager.beginTransaction().add(android.R.id.content, fragment, fragmentClass).commit();
        }
    }
}
