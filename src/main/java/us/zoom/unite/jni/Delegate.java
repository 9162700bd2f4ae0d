/*
 * A PathProvider that forwards path queries to a replaceable inner provider and returns an empty
 * string while none is set. init passes the id to native code; uninit drops the inner provider.
 */
package us.zoom.unite.jni;

import androidx.annotation.Keep;

import us.zoom.proguard.PathProvider;

@Keep
public class Delegate implements PathProvider {

    private final String id;

    private PathProvider delegate;

    public Delegate(String id) {
        this.id = id;
    }

    public void init() {
        nativeInitImpl(id);
    }

    public void uninit() {
        delegate = null;
    }

    @Override
    public String getDefaultDownloadPath() {
        // The field is read once into a local so the null check and the call see the same provider
        // even if setDelegate or uninit runs in between.
        PathProvider delegate = this.delegate;
        return delegate == null ? "" : delegate.getDefaultDownloadPath();
    }

    @Override
    public String getTranslateFullPath(String path) {
        PathProvider delegate = this.delegate;
        return delegate == null ? "" : delegate.getTranslateFullPath(path);
    }

    public void setDelegate(PathProvider delegate) {
        this.delegate = delegate;
    }

    private native boolean nativeInitImpl(String id);
}
