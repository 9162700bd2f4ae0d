package us.zoom.proguard;

/**
 * The view model a screen asks the native core for an app's context with
 * (CommonZapp.getOpenAppContext); the answer arrives in its context live data.
 */
public class ZappOpenAppViewModel extends ZappViewModelBase {
}
