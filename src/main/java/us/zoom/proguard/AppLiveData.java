package us.zoom.proguard;

import androidx.lifecycle.MutableLiveData;

/** A live value that its owner sets and screens observe. */
public class AppLiveData<T> extends MutableLiveData<T> {
}
