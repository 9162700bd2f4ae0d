/*
 * Abstract base adding two layout resource ids and an inflater for subclasses.
 */
package app.search;

import android.view.LayoutInflater;

public abstract class BaseSuggestionsAdapter extends SuggestionsAdapterBase {
    public int itemLayoutResId;
    public int layoutResId;
    public LayoutInflater inflater;
}
