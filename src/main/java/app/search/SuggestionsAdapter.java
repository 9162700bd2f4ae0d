/*
 * Connects a searchable's suggestion provider to list rows. querySuggestions builds the provider
 * URI and returns the provider's cursor. changeCursor installs that cursor in the inherited cursor
 * field. getView and convertToString then read text columns from the row the cursor is moved to.
 * The column helper gives null for any missing column, so rows without a query or first-text
 * column still show. changeCursor takes ownership of the cursor it is given and closes the one it
 * replaces.
 */
package app.search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Suggestions of a search view: rows come from the searchable's suggestion provider and each row
 * shows its suggestion text.
 */
public class SuggestionsAdapter extends BaseSuggestionsAdapter {
    /** The search view the suggestions belong to. */
    public View searchView;
    /** The searchable whose provider answers the queries. */
    public SearchableInfo searchable;

    private final Context context;

    public SuggestionsAdapter(Context context, View searchView, SearchableInfo searchable) {
        this.context = context;
        this.searchView = searchView;
        this.searchable = searchable;
        // Both layouts are the platform's simple_list_item_1, whose TextView has the id
        // android.R.id.text1 that getView fills.
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = android.R.layout.simple_list_item_1;
        this.itemLayoutResId = android.R.layout.simple_list_item_1;
    }

    /**
     * Queries the searchable's suggestion provider for query: content://authority/path/
     * search_suggest_query, with the query as the selection argument when the searchable names a
     * selection, or as the last path segment otherwise.
     */
    public Cursor querySuggestions(SearchableInfo searchable, String query) {
        if (searchable == null) {
            return null;
        }
        String authority = searchable.getSuggestAuthority();
        // With no suggestion authority there is no provider to ask, so no query is made and null
        // is returned.
        if (authority == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority);
        String path = searchable.getSuggestPath();
        if (path != null) {
            // The declared path is appended as already encoded; the query segment further down
            // goes through appendPath, which encodes it.
            builder.appendEncodedPath(path);
        }
        builder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[] {query};
        } else {
            builder.appendPath(query);
        }
        // A null projection and sort order ask the provider for all columns in its default order;
        // the resolver may also answer null.
        return context.getContentResolver().query(builder.build(), null, selection, selectionArgs, null);
    }

    /** The text a row puts in the search box: its query column, else its first text line. */
    public CharSequence convertToString(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String text = column(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
        // The first text line is used when the row has no query column or that column's value is
        // null.
        return text != null ? text : column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1);
    }

    /** Swaps in newCursor, closes the old one and tells the list. */
    public void changeCursor(Cursor newCursor) {
        Cursor old = this.cursor;
        // Swapping in the same cursor must not close the cursor still in use, so that case returns
        // early.
        if (old == newCursor) {
            return;
        }
        this.cursor = newCursor;
        if (old != null) {
            old.close();
        }
        // A null cursor leaves no data at all, so observers are told the data is invalid rather
        // than changed.
        if (newCursor != null) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; a new row is inflated unattached, because the list
        // adds it itself.
        View view = convertView != null ? convertView : inflater.inflate(itemLayoutResId, parent, false);
        Cursor row = (Cursor) getItem(position);
        ((TextView) view.findViewById(android.R.id.text1))
                .setText(row != null ? column(row, SearchManager.SUGGEST_COLUMN_TEXT_1) : null);
        return view;
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        // getColumnIndex gives -1 for an absent column; getString reads the row the cursor
        // currently points at.
        return index >= 0 ? cursor.getString(index) : null;
    }
}
