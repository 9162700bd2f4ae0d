/*
 * Runs search-suggestion queries for the owning adapter through Android's Filter mechanism, which
 * calls performFiltering off the UI thread and publishResults on it. performFiltering asks the
 * adapter for a cursor and turns a failure or a hidden view into an empty result. publishResults
 * hands any new cursor to the adapter's changeCursor. The owner field must be set to a
 * SuggestionsAdapter before filtering starts, since all three methods cast it.
 */
package app.search;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;


public final class SuggestionsFilter extends Filter {
    public SuggestionsOwner owner;

    public interface SuggestionsOwner {
    }

    @Override // android.widget.Filter
    public final CharSequence convertResultToString(Object resultValue) {
        // Conversion of a selected row is left to the adapter, and resultValue must be a Cursor.
        return ((SuggestionsAdapter) this.owner).convertToString((Cursor) resultValue);
    }

    @Override // android.widget.Filter
    public final FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor;
        SuggestionsOwner client = this.owner;
        // A null constraint is queried as the empty string rather than as null.
        String query = "";
        if (constraint != null) {
            client.getClass();
            query = constraint.toString();
        }
        SuggestionsAdapter adapter = (SuggestionsAdapter) client;
        View view = adapter.searchView;
        // Queries only while the view is VISIBLE and its window is visible too; otherwise the
        // result is an empty, null-valued one.
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.querySuggestions(adapter.searchable, query);
                if (cursor != null) {
                    // getCount is called inside the try, so a failure while counting is caught and
                    // logged instead of escaping the filtering thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A failed query is logged and then treated like no result, so the adapter keeps
                // its current cursor.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        FilterResults filterResults = new FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override // android.widget.Filter
    public final void publishResults(CharSequence constraint, FilterResults filterResults) {
        SuggestionsOwner client = this.owner;
        Cursor cursor = ((SuggestionsAdapterBase) client).cursor;
        Object values = filterResults.values;
        // Only a non-null cursor that differs from the current one is swapped in, so an empty
        // result or the same cursor leaves the adapter unchanged.
        if (values != null && values != cursor) {
            ((SuggestionsAdapter) client).changeCursor((Cursor) values);
        }
    }
}
