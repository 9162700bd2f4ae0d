/*
 * An abstract base that stores the fragment, its logic host and an optional web request handler
 * for subclasses, and answers getFragment with the stored fragment.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import us.zoom.unite.logic.IUniteLogic;

/**
 * The logic of a fragment that hosts a safe web view: the fragment, its host and, if given, the
 * handler of the page's requests. Everything else of {@link IUniteLogic} is left to subclasses.
 */
public abstract class BaseFragmentLogic<F extends Fragment> implements IUniteLogic {
    protected final F fragment;
    protected final LogicHost logicHost;
    protected final WebRequestHandler webRequestHandler;

    public BaseFragmentLogic(F fragment, LogicHost logicHost) {
        // The two-argument form leaves webRequestHandler null, so subclass code has to handle its
        // absence.
        this(fragment, logicHost, null);
    }

    public BaseFragmentLogic(F fragment, LogicHost logicHost, WebRequestHandler webRequestHandler) {
        this.fragment = fragment;
        this.logicHost = logicHost;
        this.webRequestHandler = webRequestHandler;
    }

    @Override
    public F getFragment() {
        return fragment;
    }
}
