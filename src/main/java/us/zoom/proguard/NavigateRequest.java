/*
 * Describes one page-navigation request, holding the action, the page class and its tag. Only
 * whether the request is added to the back stack can change after construction.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;

import us.zoom.module.api.PageAction;

/** A module's request to the main screen to show, hide or remove one of its pages. */
public class NavigateRequest {
    @NonNull
    private final PageAction action;
    @NonNull
    private final Class<?> pageClass;
    @NonNull
    private final String tag;
    /**
     * False unless set, so a request is kept off the back stack by default.
     */
    private boolean addToBackStack;

    public NavigateRequest(@NonNull PageAction action, @NonNull Class<?> pageClass, @NonNull String tag) {
        this.action = action;
        this.pageClass = pageClass;
        this.tag = tag;
    }

    @NonNull
    public PageAction getAction() {
        return action;
    }

    @NonNull
    public Class<?> getPageClass() {
        return pageClass;
    }

    @NonNull
    public String getTag() {
        return tag;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    /**
     * Returns this so a request can be built in one chain, as new NavigateRequest(action, cls,
     * tag).setAddToBackStack(true).
     */
    public NavigateRequest setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
        return this;
    }
}
