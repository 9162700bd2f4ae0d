/*
 * Calls come in pairs: bind hands over a provider, and unbind releases the last one bound.
 */
package us.zoom.zapp.jni.common;

import androidx.lifecycle.ViewModelProvider;

/** A receiver of native callbacks that writes into the view models of the screen bound to it. */
public interface IZappJNICallBackLifeCycle {
    void bindViewModelProvider(ViewModelProvider provider);

    void unbindViewModelProvider();
}
