/*
 * Exposes a nullable cursor as adapter rows, and hands out a new SuggestionsFilter that points
 * back at this adapter.
 */
package app.search;

import android.database.Cursor;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

/**
 * Adapter over a cursor of suggestion rows; filtering runs through a SuggestionsFilter owned by
 * this adapter.
 */
public abstract class SuggestionsAdapterBase extends BaseAdapter
        implements SuggestionsFilter.SuggestionsOwner, Filterable {
    public Cursor cursor;

    @Override
    public int getCount() {
        // With no cursor the list is empty.
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the one shared cursor moved to the row, so its values must be read before the
        // next move.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same id can name different rows once the cursor changes.
        return position;
    }

    @Override
    public Filter getFilter() {
        SuggestionsFilter filter = new SuggestionsFilter();
        filter.owner = this;
        return filter;
    }
}
