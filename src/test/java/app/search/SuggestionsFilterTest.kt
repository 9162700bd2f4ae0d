package app.search

import android.app.Activity
import android.app.SearchManager
import android.app.SearchableInfo
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class SuggestionsFilterTest {

    /** A suggestion provider: the words that start with the last path segment. */
    class WordsProvider : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                           selectionArgs: Array<String>?, sortOrder: String?): Cursor {
            val query = uri.lastPathSegment.orEmpty()
            if (query == "boom") throw IllegalStateException("provider failed")
            val cursor = MatrixCursor(arrayOf("_id", SearchManager.SUGGEST_COLUMN_TEXT_1))
            listOf("apple", "apricot", "banana").filter { it.startsWith(query) }
                .forEachIndexed { i, word -> cursor.addRow(arrayOf<Any>(i, word)) }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    private var controller: ActivityController<Activity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    /** dispatch-J23: suggestions come from the provider only while the search view is shown. */
    @Test
    fun filteringQueriesTheProviderWhileTheSearchViewIsShown() {
        Robolectric.setupContentProvider(WordsProvider::class.java, AUTHORITY)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().also { controller = it }.get()
        val searchView = View(activity)
        activity.setContentView(searchView)
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = SuggestionsAdapter(activity, searchView, searchable(activity))
        val filter = adapter.filter as SuggestionsFilter

        filter.publishResults("ap", filter.performFiltering("ap"))
        val shown = adapter.cursor
        assertEquals(2, adapter.count)
        assertEquals("apricot", filter.convertResultToString(adapter.getItem(1)))

        // A failing provider and a hidden view both give no cursor, so the shown one stays.
        filter.publishResults("boom", filter.performFiltering("boom"))
        searchView.visibility = View.GONE
        filter.publishResults("b", filter.performFiltering("b"))
        assertSame(shown, adapter.cursor)
        assertFalse(shown.isClosed)
        assertEquals(2, adapter.count)
    }

    private fun searchable(context: Context): SearchableInfo {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.label, "@android:string/search_go")
            .addAttribute(android.R.attr.searchSuggestAuthority, AUTHORITY)
            .build()
        return ReflectionHelpers.callConstructor(SearchableInfo::class.java,
            ClassParameter.from(Context::class.java, context),
            ClassParameter.from(AttributeSet::class.java, attrs),
            ClassParameter.from(ComponentName::class.java, ComponentName(context, Activity::class.java)))
    }

    private companion object {
        const val AUTHORITY = "app.search.test.words"
    }
}
