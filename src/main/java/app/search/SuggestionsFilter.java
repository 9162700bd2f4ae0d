package app.search;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;


/**
 * Filter that runs suggestion queries for its owner. The owner must be a SuggestionsAdapter, and
 * also a SuggestionsAdapterBase for publishResults; otherwise the casts throw.
 */
public final class SuggestionsFilter extends Filter {
    public SuggestionsOwner owner;

    public interface SuggestionsOwner {
    }

    @Override // android.widget.Filter
    public final CharSequence convertResultToString(Object obj) {
        return ((SuggestionsAdapter) this.owner).convertToString((Cursor) obj);
    }

    @Override // android.widget.Filter
    public final FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        SuggestionsOwner client = this.owner;
        String str = "";
        // A null constraint becomes the empty string, so the query still runs instead of being
        // skipped.
        if (charSequence != null) {
            client.getClass();
            str = charSequence.toString();
        }
        SuggestionsAdapter adapter = (SuggestionsAdapter) client;
        View view = adapter.Q;
        // Queries only while the view is VISIBLE (0) and its window is visible too; otherwise the
        // result is an empty, null-valued one.
        if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
            try {
                cursor = adapter.h(adapter.R, str);
                if (cursor != null) {
                    // Calling getCount inside the try means a RuntimeException from it is also
                    // logged and turned into a null cursor.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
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
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        SuggestionsOwner client = this.owner;
        Cursor cursor = ((SuggestionsAdapterBase) client).cursor;
        Object obj = filterResults.values;
        // The cursor is swapped only for a non-null result that differs from the current one, so
        // an empty result keeps the old cursor.
        if (obj != null && obj != cursor) {
            ((SuggestionsAdapter) client).changeCursor((Cursor) obj);
        }
    }
}
