/*
 * Exposes LiveData's protected postValue as public, so the holder can post while other code gets
 * only a read-only LiveData type.
 */
package us.zoom.proguard

import androidx.lifecycle.LiveData

/** A LiveData its owner can post to from any thread; observers see only what is read. */
class PostableLiveData<T> : LiveData<T>() {
    /**
     * As in LiveData, several posts made before the main thread runs deliver only the last value.
     */
    public override fun postValue(value: T) {
        super.postValue(value)
    }
}
