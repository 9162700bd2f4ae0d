/*
 * Checks that the suggestions adapter's filter reads rows from a content provider only while the
 * search view is shown, and that it keeps the cursor already shown when a query yields nothing.
 * WordsProvider is registered under AUTHORITY and serves words that start with the query.
 * searchable builds the SearchableInfo that points the adapter at that authority. The test calls
 * performFiltering and publishResults itself, on the test thread. Between steps it reads the
 * adapter's cursor field.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsFilterTest {
    /**
     * The provider's authority, used both to register WordsProvider and as the suggest authority
     * inside the SearchableInfo, so the two must match.
     */
    private static final String AUTHORITY = "app.search.test.words";

    /** A suggestion provider: the words that start with the last path segment. */
    public static class WordsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            // The typed text is read from the last path segment; a query of "ap" keeps apple and
            // apricot and drops banana.
            String query = uri.getLastPathSegment();
            // Throwing here acts as a failing provider; the test expects this to produce no new
            // cursor rather than an error in the test.
            if ("boom".equals(query)) {
                throw new IllegalStateException("provider failed");
            }
            // Each row carries an id and the suggestion's first text line, which
            // convertResultToString turns back into a word such as "apricot".
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1});
            int id = 0;
            // Ids count up only for kept rows and the word order is fixed, so "ap" gives apple as
            // 0 and apricot as 1.
            for (String word : new String[] {"apple", "apricot", "banana"}) {
                if (word.startsWith(query)) {
                    cursor.addRow(new Object[] {id++, word});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Kept as a field so tearDown can end the activity; it stays null if the test fails before
     * building it.
     */
    private ActivityController<Activity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Ends the activity in lifecycle order so the next test starts without a resumed
            // activity from this one.
            controller.pause().stop().destroy();
        }
    }

    /** Suggestions come from the provider only while the search view is shown. */
    @Test
    public void filteringQueriesTheProviderWhileTheSearchViewIsShown() {
        // Registers the provider before the adapter exists, so queries to AUTHORITY reach
        // WordsProvider.
        Robolectric.setupContentProvider(WordsProvider.class, AUTHORITY);
        controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        View searchView = new View(activity);
        activity.setContentView(searchView);
        // The search view is attached through setContentView before the window becomes visible, so
        // it lives in that window.
        controller.start().resume().visible();
        // Robolectric's window manager never tells the window it is shown; do what it would.
        ReflectionHelpers.callInstanceMethod(searchView.getRootView().getParent(), "dispatchAppVisibility",
                ClassParameter.from(boolean.class, true));
        // Runs the work queued on the main looper, including the visibility change dispatched
        // above, so the view counts as shown before the adapter is built.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is given the same view whose visibility the test later sets to GONE.
        SuggestionsAdapter adapter = new SuggestionsAdapter(activity, searchView, searchable(activity));
        SuggestionsFilter filter = (SuggestionsFilter) adapter.getFilter();

        // Filtering and publishing run on this thread in sequence, so the cursor for "ap" is in
        // place before the next line reads it.
        filter.publishResults("ap", filter.performFiltering("ap"));
        // Holds the "ap" cursor so the test can later check that it was neither replaced nor
        // closed.
        Cursor shown = adapter.cursor;
        assertEquals(2, adapter.getCount());
        assertEquals("apricot", filter.convertResultToString(adapter.getItem(1)));

        // A failing provider and a hidden view both give no cursor, so the shown one stays.
        filter.publishResults("boom", filter.performFiltering("boom"));
        // GONE makes the view not shown, the second case that must give no cursor.
        searchView.setVisibility(View.GONE);
        // "b" would match banana, so if the old cursor stays, the query was skipped rather than
        // merely empty.
        filter.publishResults("b", filter.performFiltering("b"));
        assertSame(shown, adapter.cursor);
        // The kept cursor must stay open, since the adapter still serves its two rows.
        assertFalse(shown.isClosed());
        assertEquals(2, adapter.getCount());
    }

    /**
     * Builds a SearchableInfo through reflection from an attribute set; its suggest authority ties
     * the adapter to WordsProvider.
     */
    private static SearchableInfo searchable(Context context) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.label, "@android:string/search_go")
                .addAttribute(android.R.attr.searchSuggestAuthority, AUTHORITY)
                .build();
        return ReflectionHelpers.callConstructor(SearchableInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(AttributeSet.class, attrs),
                ClassParameter.from(ComponentName.class, new ComponentName(context, Activity.class)));
    }
}
