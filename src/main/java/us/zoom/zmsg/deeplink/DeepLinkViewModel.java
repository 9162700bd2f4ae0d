/*
 * Plain public fields, set by handleFragmentResult and kept across configuration changes as a
 * ViewModel is.
 */
package us.zoom.zmsg.deeplink;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

/** The state of a deep link being opened: the last fragment result it got. */
public class DeepLinkViewModel extends ViewModel {
    public String resultKey;
    public Bundle result;
}
