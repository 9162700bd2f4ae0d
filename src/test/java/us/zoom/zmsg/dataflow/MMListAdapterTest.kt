/*
 * Robolectric tests for MMListAdapter, using minimal item, bean and adapter subclasses. Data
 * events go in through the adapter's dataListener and are applied to the shown list, subject to
 * cooldown and block timing. Rows are read by binding each position and collecting the bound
 * beans' texts. The tests cover event compression and replay after a cooldown and a block, the
 * placeholder shown when a filter matches nothing, prepared items reaching a backing bean, and the
 * numbers the backoff cooldown produces.
 */
package us.zoom.zmsg.dataflow

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerAdapter

@RunWith(RobolectricTestRunner::class)
class MMListAdapterTest {

    class Item(override val key: String, val text: String) : DataItem<String> {
        /**
         * Starts at 1, so a new item counts as changed until resetDirty clears it.
         */
        override var dirty = 1L
        override fun resetDirty() { dirty = 0L }
    }

    class Bean(override var data: Item) : DataBean<String, Item> {
        override var dirtyMask = 0L
        override val sortKey = 0L
        /**
         * Each update swaps in the new item and sets bit 1 in the mask. isDirty is true while any
         * bit is set.
         */
        override fun update(raw: Item) { data = raw; dirtyMask = dirtyMask or 1L }
        override fun isDirty() = dirtyMask != 0L
        override fun resetDirty() { dirtyMask = 0L }
        override fun onRemoved() {}
    }

    /** Shows each item's text; with [backed], the shown beans are those of prepared (upper-cased) items. */
    class TestAdapter(context: Context, owner: MMViewOwner, private val backed: Boolean = false) :
        MMListAdapter<String, Item, Bean>(context, owner) {
        /**
         * Returned only when backed is true. Otherwise getBackingBeanMap gives null.
         */
        private val backing = HashMap<String, Bean>()
        /**
         * The same bean serves as the general placeholder and as the one for a filter. Its text is
         * what an empty filter shows.
         */
        private val placeholder = Bean(Item("placeholder", "nothing matches"))
        private val bound = ArrayList<Bean>()

        override fun createDataSource() = object : DataSource<String, Item, Bean> {
            override fun createBean(raw: Item) = Bean(raw)
            override fun refreshBean(bean: Bean) {}
        }
        override fun getTag() = "TestAdapter"
        override fun getBackingBeanMap() = if (backed) backing else null
        /**
         * Upper-cases the text, so an item shown as "A1" proves it went through preparation.
         */
        override fun prepareItem(origin: Item) = Item(origin.key, origin.text.uppercase())
        override fun prepareList(originList: List<Item>) = originList.map { prepareItem(it) }
        override fun getPlaceholderBean() = placeholder
        override fun createPlaceholder(filter: DataFilter<Item>) = placeholder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseRecyclerAdapter.Holder(View(parent.context))
        override fun bindItem(holder: BaseRecyclerAdapter.Holder, position: Int, item: Bean) { bound += item }

        /** The texts of the rows, read by binding each one. */
        fun shown(): List<String> {
            // Idling first applies any updates the adapter posted, so the rows read here are
            // current.
            shadowOf(Looper.getMainLooper()).idle()
            bound.clear()
            // One holder is reused for every position, since bindItem only records the bean it is
            // given.
            val holder = onCreateViewHolder(FrameLayout(context), 0)
            for (i in 0 until itemCount) onBindViewHolder(holder, i)
            return bound.map { it.data.text }
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val owner = object : LifecycleOwner {
        // A resumed lifecycle lets the adapter's owner count as active from the start.
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    /**
     * The default text is the key plus "1", so item("a") shows "a1".
     */
    private fun item(key: String, text: String = key + "1") = Item(key, text)

    @Test
    fun eventsInCooldownAndBlockAreCompressedAndReplayedThenEmptyFilterShowsPlaceholder() {
        val adapter = TestAdapter(context, MMViewOwner(owner, null))
        // Every cooldown lasts 500 ms, whatever the attempt count.
        adapter.setCooldownCalculator(MMListAdapter.FixedCooldown(500))
        val events = adapter.dataListener

        events.onRefresh(arrayListOf(item("a"), item("b")))   // opens the cooldown, applied at once
        // Holds events back for 1000 ms. The first check below, at 500 ms, still sees the old
        // rows.
        adapter.onBlockStart(1000)
        events.onAdd(item("x"))                                 // before the last refresh: dropped
        // A refresh replaces everything queued before it. That is why the earlier add of x never
        // shows.
        events.onRefresh(arrayListOf(item("a"), item("b"), item("d")))
        events.onAdd(item("c"))
        events.onUpdate(item("c", "c2"), false)                 // folds into the add of c
        // Removing b after the refresh that listed it leaves b out of the replayed result.
        events.onRemove(item("b"))
        events.onUpdate(item("a", "a2"), true)
        assertEquals(listOf("a1", "b1"), adapter.shown())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf("a1", "b1"), adapter.shown())      // cooldown over, block still on

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // At 1000 ms the queued events replay in compressed form. The refresh of a, b and d, then
        // the add of c carrying c2, the removal of b and the update of a, give a2, d1, c2.
        assertEquals(listOf("a2", "d1", "c2"), adapter.shown())
        assertNull(adapter.getBean("x"))
        assertNull(adapter.getBean("b"))

        // This filter rejects every item and reports no data, so after reloadData the list holds
        // only the placeholder.
        adapter.setFilter(object : MMListAdapter.DataFilter<Item> {
            override fun hasData() = false
            override fun accept(data: Item) = false
            override fun getLabel() = "none"
            override fun getCount() = 0
            override fun getVersion() = 1
        })
        adapter.reloadData()
        assertEquals(listOf("nothing matches"), adapter.shown())
    }

    @Test
    fun updateGivesTheBackingBeanThePreparedItem() {
        val adapter = TestAdapter(context, MMViewOwner(owner, null), backed = true)
        // Even on refresh, the bean is built from the prepared item, so "a1" shows as "A1".
        adapter.dataListener.onRefresh(arrayListOf(item("a")))
        assertEquals(listOf("A1"), adapter.shown())

        // The update is prepared before it reaches the backing bean, turning "a2" into "A2".
        adapter.dataListener.onUpdate(item("a", "a2"), false)
        assertEquals(listOf("A2"), adapter.shown())
    }

    @Test
    fun backoffDoublesUpToFactorThenStepsUpToMax() {
        val backoff = MMListAdapter.BackoffCooldown()
        // Attempts 0 to 7 yield 0, then 500, doubling to 4000 at attempt 4. The value then rises
        // by 2000 to 6000 and 8000, and stays at 8000.
        assertEquals(
            listOf(0L, 500L, 1000L, 2000L, 4000L, 6000L, 8000L, 8000L),
            (0..7).map { backoff.computeCooldown(it) }
        )
    }
}
