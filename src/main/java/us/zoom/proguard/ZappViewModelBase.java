package us.zoom.proguard;

import androidx.lifecycle.ViewModel;

/** The base of the view models that a web app's callbacks write into. */
public class ZappViewModelBase extends ViewModel {
}
