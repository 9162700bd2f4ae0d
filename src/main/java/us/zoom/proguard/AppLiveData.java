/*
 * A mutable live value with two extra observe names. Both call observe with the same arguments, so
 * the usual LiveData rules apply to each: values are delivered only while owner is at least
 * started, and the observer is removed when owner is destroyed.
 */
package us.zoom.proguard;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/** A live value that its owner sets and screens observe. */
public class AppLiveData<T> extends MutableLiveData<T> {
    /** Observes the values set while owner is active, each event as it is set. */
    public void observeEvent(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    /** Observes the values set while owner is active. */
    public void subscribe(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }
}
