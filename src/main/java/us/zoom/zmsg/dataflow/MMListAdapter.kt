/*
 * Turns a stream of raw data events (refresh, clear, add, remove, update) into keyed beans shown
 * by a recycler adapter. Every event enters through dataListener and passes tryBlockDataEvent.
 * That check applies the event at once, queues it while a cooldown or user block window is open,
 * or drops it while the view is paused with batching on. When both windows have closed,
 * flushPendingEvents compresses the queue into the last snapshot plus the latest change per key
 * and replays it through the same apply methods. Beans live in beanCache and, if a subclass
 * supplies one, in a backing map that feeds the display; most view changes go through
 * viewOwner.post.
 */
package us.zoom.zmsg.dataflow

import android.content.Context
import app.ui.tasks.RunnableDispatcher
import com.belrozo.videobox.ptapp.ZoomPerfTelemetryHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import mathutil.MathUtil
import us.zoom.proguard.DataListener
import us.zoom.proguard.ListUtil
import us.zoom.proguard.Logger
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerAdapter as AbsRecyclerAdapter
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerAdapter

/**
 * Each Bean wraps one Raw item under that item's key, and the adapter's item list holds Beans,
 * never Raw values.
 */
abstract class MMListAdapter<Key, Raw : DataItem<Key>, Bean : DataBean<Key, Raw>>(
    context: Context,
    private val viewOwner: MMViewOwner
) : BaseRecyclerAdapter<Bean>(context) {
    /**
     * These codes tag DataEvent and PendingEvent instances, and flushPendingEvents and
     * onItemUpdated dispatch on them.
     */
    companion object {
        private const val TYPE_REFRESH = 1
        private const val TYPE_CLEAR = 2
        private const val TYPE_ADD = 3
        private const val TYPE_REMOVE = 4
        private const val TYPE_UPDATE = 5

        /**
         * Because this is the constant false, every DEBUG-guarded log below is skipped.
         */
        private const val DEBUG = false

        /** Ends the adapter's block window, as its own block-end task does (for posted dispatchers). */
        @JvmStatic
        fun dispatchBlockEnd(adapter: MMListAdapter<*, *, *>) {
            // The block-end method is private, so this gives code outside the class a way to run
            // it: it clears the block flag and replays queued events unless a cooldown is still
            // running.
            adapter.onBlockEndTask()
        }
    }

    /**
     * This flag only causes events to be dropped when batchingEnabled is true; otherwise pausing
     * changes no event handling.
     */
    private var viewPaused = false
    private var filter: DataFilter<Raw>? = null
    /**
     * Counts events dropped or discarded while paused, and it is only read in log messages.
     */
    private var blockedCount = 0
    /**
     * Each callback first offers its event to tryBlockDataEvent; a true result means the event was
     * queued or dropped and must not be applied now.
     */
    val dataListener: DataListener<Key, Raw> = object : DataListener<Key, Raw> {
        override fun onUpdate(value: Raw, sortChanged: Boolean) {
            if (tryBlockDataEvent(TYPE_UPDATE, value, sortChanged)) {
                return
            }
            onItemUpdated(value, sortChanged)
        }

        override fun onRemove(value: Raw) {
            if (tryBlockDataEvent(TYPE_REMOVE, value)) {
                return
            }
            onItemRemoved(value)
        }

        override fun onRefresh(dataList: List<Raw>) {
            if (tryBlockDataEvent(TYPE_REFRESH, dataList)) {
                return
            }
            applyDataList(dataList)
        }

        override fun onAdd(value: Raw) {
            if (tryBlockDataEvent(TYPE_ADD, value)) {
                return
            }
            onItemAdded(value)
        }

        override fun onClear() {
            if (tryBlockDataEvent(TYPE_CLEAR)) {
                return
            }
            // A clear is applied by emptying both bean maps and the displayed items.
            refreshAll()
        }
    }

    private var cooldownCalculator: CooldownCalculator? = null
    /**
     * Set by onBlockStart and cleared by the block-end task or onViewPaused; while it is set,
     * incoming events are queued.
     */
    private val inBlock = AtomicBoolean(false)
    /**
     * True from enterCooldown until cooldownEndTask runs, and it is only ever set when a
     * calculator is present.
     */
    private val inCooldown = AtomicBoolean(false)
    /**
     * Records that at least one event arrived during the current cooldown, so another cooldown
     * starts when this one ends.
     */
    private val cooldownPending = AtomicBoolean(false)
    /**
     * Holds queued events in arrival order; compressUpdates relies on that order, and
     * flushPendingEvents recycles the events into the DataEvent pool.
     */
    private val pendingEvents = arrayListOf<DataEvent>()
    /**
     * Holds one bean per key for the unprepared raw items; reloadData rebuilds the list from it
     * and getBean falls back to it.
     */
    private val beanCache = HashMap<Key, Bean>()

    /**
     * Read once while the base class initializes, so an override runs before the subclass's own
     * fields are set and must not depend on them; the same holds for createDataSource and getTag
     * below.
     */
    private val batchingEnabled: Boolean = isBatchingEnabled()

    private val dataSource: DataSource<Key, Raw, Bean> = createDataSource()

    abstract fun createDataSource(): DataSource<Key, Raw, Bean>

    /**
     * The hash code keeps log lines from different adapter instances apart.
     */
    private val logTag: String = getTag() + "@" + this.hashCode()

    abstract fun getTag(): String

    fun getViewOwner(): MMViewOwner {
        return this.viewOwner
    }

    val isBlocked: Boolean get() = inBlock.get()

    open fun isBatchingEnabled(): Boolean {
        return false
    }

    /**
     * When this is non-null, the displayed beans come from this map, filled from items passed
     * through prepareList or prepareItem, while beanCache still tracks the unprepared items.
     */
    open fun getBackingBeanMap(): MutableMap<Key, Bean>? {
        return null
    }

    /**
     * Without a calculator, enterCooldown returns at once, so events are deferred only by block
     * windows.
     */
    fun setCooldownCalculator(cooldownCalculator: CooldownCalculator) {
        this.cooldownCalculator = cooldownCalculator
    }

    /**
     * 设置view处于后台期间，停止拉取数据刷新。
     */
    fun onViewPaused() {
        // Clearing inBlock lets a later flush proceed even though the block-end task may still be
        // scheduled. With batching on, queued events are discarded and counted; without it, they
        // stay queued for the next window end.
        viewPaused = true
        inBlock.set(false)
        if (batchingEnabled) {
            blockedCount += pendingEvents.size
            Logger.info(logTag, "onViewPaused, clear $blockedCount pending updates")
            pendingEvents.clear()
        }
    }

    /**
     * Resetting the level makes the first cooldown after resuming start again at level 1; no data
     * is reloaded here.
     */
    open fun onViewResumed() {
        viewPaused = false
        Logger.info(logTag, "onViewResumed, $blockedCount updates blocked when view in background")
        cooldownCalculator?.resetLevel()
    }

    /**
     * 获取对应数据的the ui presentation
     */
    fun getBean(key: Key): Bean? {
        // A bean in the backing map wins over a bean in beanCache with the same key.
        val beanMap = this.getBackingBeanMap()
        if (beanMap != null) {
            val bean = beanMap[key]
            if (bean != null) {
                return bean
            }
        }
        return beanCache[key]
    }

    open fun setFilter(filter: DataFilter<Raw>?) {
        this.filter = filter
    }

    /**
     * onBeanAdded removes this bean before adding a real one, so a data bean added that way
     * replaces the placeholder.
     */
    open fun getPlaceholderBean(): Bean? {
        return null
    }

    /**
     * Called when filtering leaves nothing, or when a removal empties the list while a filter is
     * set; a null result means no placeholder is shown.
     */
    open fun createPlaceholder(filter: DataFilter<Raw>): Bean? {
        return null
    }

    /**
     * Returning null means the item has no place in the backing map: an add then shows nothing,
     * and an update removes the backing bean.
     */
    open fun prepareItem(origin: Raw): Raw? {
        return origin
    }

    open fun prepareList(originList: List<Raw>): List<Raw> {
        return originList
    }

    /**
     * A non-positive time is ignored and opens no window. This does not start a cooldown; events
     * arriving during the window are queued by tryBlockDataEvent and replayed when blockEndTask
     * runs.
     */
    fun onBlockStart(blockTime: Long) {
        if (blockTime <= 0) {
            return
        }

        if (DEBUG) {
            Logger.info(logTag, "[UserEvent] onBlockStart: $blockTime")
        }

        inBlock.set(true)
        viewOwner.reschedule(blockEndTask, blockTime)
    }

    private val blockEndTask = RunnableDispatcher(this, 8)

    /**
     * This single instance is posted with a delay by each call to enterCooldown.
     */
    private val cooldownEndTask = Runnable { this.onCooldownEndTask() }

    init {
        setAutoNotify(true)
    }

    override fun onBindItem(holder: AbsRecyclerAdapter.Holder, position: Int, item: Bean) {
        // Dirty flags are cleared before a full bind, so bindItem sees a clean bean; the payload
        // path below skips this step so bindItem can read the mask.
        item.resetDirty()
        bindItem(holder, position, item)
    }

    /**
     * The first payload must be a Long, the dirty mask that dispatchBeanChange passes to
     * updateItem; a zero mask or no payload falls back to a full bind, which resets the flags.
     */
    override fun onBindItemWithPayloads(holder: AbsRecyclerAdapter.Holder, position: Int, item: Bean, payloads: List<Any>) {
        // A non-zero dirty mask as payload means a partial rebind
        if (payloads.isNotEmpty() && payloads[0] as Long != 0L) {
            bindItem(holder, position, item)
            return
        }
        onBindItem(holder, position, item)
    }

    open fun bindItem(holder: AbsRecyclerAdapter.Holder, position: Int, item: Bean) {
        // NOOP
    }

    /**
     * Returns true when the caller must not apply the event. Trace with a calculator set and no
     * block: the first event finds no cooldown, starts one and returns false, so it is applied at
     * once. Each further event before the cooldown ends sets cooldownPending and is queued. During
     * a block every event is queued, yet a cooldown is still started if none is running.
     */
    private fun tryBlockDataEvent(type: Int, data: Any? = null, flag: Boolean = false): Boolean {
        // While paused with batching on, events are dropped without being queued, and no cooldown
        // starts.
        if (batchingEnabled && viewPaused) {
            blockedCount++
            return true
        }

        val ongoingCooldown = inCooldown.get()
        val ongoingBlock = inBlock.get()

        if (DEBUG) {
            Logger.info(logTag, "[DataEvent] Incoming: [${describeType(type)}], inCooldown: $ongoingCooldown, inBlock: $ongoingBlock")
        }

        if (ongoingCooldown) {
            cooldownPending.set(true)
        } else {
            enterCooldown()
        }

        if (ongoingCooldown || ongoingBlock) {
            pendingEvents.add(DataEvent.Factory.obtain(type, data, flag))
            return true
        }

        return false
    }

    private fun describeType(type: Int): String {
        if (type == TYPE_REFRESH) {
            return "Refresh"
        }

        if (type == TYPE_CLEAR) {
            return "Clear"
        }

        if (type == TYPE_ADD) {
            return "Add"
        }

        if (type == TYPE_REMOVE) {
            return "Remove"
        }

        if (type == TYPE_UPDATE) {
            return "Update"
        }

        return "Unknown"
    }

    /**
     * The level is raised before the delay is read, so the first cooldown in a run uses level 1.
     */
    private fun enterCooldown() {
        val calculator = cooldownCalculator?: return

        inCooldown.set(true)

        calculator.increaseLevel()

        if (DEBUG) {
            Logger.info(logTag, "[DataEvent] enterCooldown, level: ${calculator.level}")
        }

        viewOwner.postDelayed(cooldownEndTask, calculator.getCooldownMillis())
    }

    private fun exitCooldown() {
        if (DEBUG) Logger.info(logTag, "[DataEvent] exitCooldown")
        cooldownCalculator?.resetLevel()
    }

    /**
     * The flag is cleared first because flushPendingEvents returns early while any window is open.
     * If events arrived during this cooldown, another one starts at a higher level, so a steady
     * stream gets longer pauses; a quiet cooldown resets the level instead.
     */
    private fun onCooldownEndTask() {
        if (DEBUG) Logger.info(logTag, "[DataEvent] onCooldownEnd")
        inCooldown.set(false)
        flushPendingEvents()
        if (cooldownPending.getAndSet(false)) {
            enterCooldown()
        } else {
            exitCooldown()
        }
    }

    private fun onBlockEndTask() {
        if (DEBUG) Logger.info(logTag, "[UserEvent] onBlockEnd")
        // If a cooldown is still running, the flush waits for that cooldown's end task.
        inBlock.set(false)
        flushPendingEvents()
    }

    /**
     * Replays only when neither window is open and the queue is non-empty; otherwise the events
     * keep waiting.
     */
    private fun flushPendingEvents() {
        if (inCooldown.get() || inBlock.get()) {
            return
        }

        val originalSize = pendingEvents.size
        if (originalSize == 0) {
            return
        }

        val compressed = compressUpdates(pendingEvents)
        if (DEBUG) Logger.info(logTag, "[DataEvent] processDelayedUpdates, compress $originalSize updates to ${compressed.size}")

        for (event in compressed) {
            when (event.type) {
                TYPE_REFRESH -> applyDataList(event.data as List<Raw>)
                TYPE_CLEAR -> refreshAll()
                TYPE_ADD -> onItemAdded(event.data as? Raw)
                TYPE_REMOVE -> onItemRemoved(event.data as? Raw)
                TYPE_UPDATE -> onItemUpdated(event.data as? Raw, event.flag)
            }
        }

        // Recycling happens after the replay because the compressed list reuses these same objects
        // and recycle clears their data; events dropped by compression are recycled here too.
        for (event in pendingEvents) {
            event.recycle()
        }

        pendingEvents.clear()
    }

    /**
     * Events before the last refresh or clear are dropped, since that snapshot replaces all
     * earlier state. Example: [Add A, Refresh [A, B], Update B, Remove A, Update B'] finds the
     * snapshot at index 1. It keeps Remove for A and Update B' for B, and merges them into a
     * single Refresh [B'].
     */
    private fun compressUpdates(updates: List<DataEvent>): List<DataEvent> {
        if (updates.isEmpty()) {
            return updates
        }

        val updateEvents = ArrayList(updates)
        var snapshotIndex = -1

        for (i in updateEvents.size - 1 downTo  0) {
            val event = updateEvents[i]
            if (event.type == TYPE_REFRESH || event.type == TYPE_CLEAR) {
                snapshotIndex = i
                break
            }
        }

        val latestUpdates = buildUpdateEvent(updateEvents, snapshotIndex)
        // With no snapshot, one event per key is replayed, ordered by the index of that key's last
        // change.
        if (snapshotIndex < 0) {
            // update event only
            val results = ArrayList(latestUpdates.values)
            results.sortWith{ a, b ->
                a.position - b.position
            }
            return results
        }

        val refreshEvent = updateEvents[snapshotIndex]

        return mergeIntoSnapshot(refreshEvent, latestUpdates)
    }

    // Merges the later per-item events into the data list of the snapshot event
    private fun mergeIntoSnapshot(
        refreshEvent: DataEvent,
        latestUpdates: MutableMap<Key, DataEvent>
    ): List<DataEvent> {
        // Hot path optimization
        if (latestUpdates.isEmpty()) {
            // With no later events, the snapshot is replayed unchanged.
            return listOf(refreshEvent)
        }

        val orderMap = HashMap<Key, Raw>()

        val dataList: MutableList<Raw>

        // The snapshot's list is edited in place. A clear becomes a refresh of a new empty list,
        // so only adds that came after it survive.
        if (refreshEvent.type == TYPE_REFRESH) {
            dataList = refreshEvent.data as MutableList<Raw>
            for (data in dataList) {
                orderMap[data.key] = data
            }
        } else {
            dataList = ArrayList()
            refreshEvent.type = TYPE_REFRESH
            refreshEvent.data = dataList
        }

        for (key in latestUpdates.keys) {
            val event = latestUpdates[key]!!
            // A key absent from the snapshot keeps only an add, which is appended at the end;
            // updates and removes for that key are dropped.
            if (!orderMap.containsKey(key)) {
                if (event.type == TYPE_ADD) {
                    dataList.add(event.data as Raw)
                }
                continue
            }

            if (event.type == TYPE_REMOVE) {
                dataList.remove(orderMap[key])
                continue
            }

            val originData = orderMap[key]

            // The same object is already in the list, so there is nothing to replace.
            if (originData === event.data) {
                continue
            }

            val index = dataList.indexOf(originData)
            if (index >= 0) {
                val latestData = event.data as Raw
                dataList[index] = latestData
            }
        }

        return listOf(refreshEvent)
    }

    // Keeps the latest event per key among the events after the snapshot
    private fun buildUpdateEvent(
        events: List<DataEvent>,
        snapshotIndex: Int
    ): MutableMap<Key, DataEvent> {
        // Merge rules per key: an update after an add or update replaces that event's data and
        // moves its position, but keeps its type and flag. An update after a remove is ignored. An
        // add or remove replaces whatever was stored. So Add A then Update A' replays as Add A',
        // and Add A then Remove A replays as Remove A.
        val latestUpdates: MutableMap<Key, DataEvent> = HashMap()
        // This also covers the case where no events follow the snapshot.
        if (snapshotIndex == events.size - 1) {
            // last event is snapshot event
            return latestUpdates
        }

        for (i in snapshotIndex + 1 until  events.size) {
            val event = events[i]
            // The position records the index, which compressUpdates sorts by.
            event.position = i

            // The snapshot is the last refresh or clear, so none can follow it here.
            if (event.type == TYPE_REFRESH || event.type == TYPE_CLEAR) {
                throw IllegalStateException("Refresh or clear event should not be handled here")
            }

            val dataKey: Key
            var initialEvent: DataEvent? = null
            if (event.type == TYPE_UPDATE) {
                // Events whose data is not a Raw are skipped.
                val raw = event.data as? Raw ?: continue
                dataKey = raw.key
                initialEvent = latestUpdates[dataKey]
                if (initialEvent != null) {
                    if (initialEvent.type == TYPE_REMOVE) {
                        continue
                    }

                    initialEvent.position = i
                    initialEvent.data = raw
                    continue
                }
            } else if (event.type == TYPE_ADD || event.type == TYPE_REMOVE) {
                dataKey = (event.data as? Raw ?: continue).key
            } else {
                continue
            }
            latestUpdates[dataKey] = event
        }
        return latestUpdates
    }

    /**
     * beanCache is synced with the full list and, if present, the backing map with the prepared
     * list; the backing result then replaces the displayed beans. A non-empty result is set
     * directly, while an empty one is cleared through a post.
     */
    private fun applyDataList(list: List<Raw>) {
        ZoomPerfTelemetryHelper.addSortLeftBarHandlerStart()
        var beans: List<Bean>? = null
        runThenResetDirty(list) {
            beans = syncBeans(beanCache, list)
            val backingBeans = getBackingBeanMap()
            if (backingBeans != null) {
                val subList = prepareList(list)
                runThenResetDirty(subList) {
                    beans = syncBeans(backingBeans, subList)
                }
            }
        }

        val filter = getFilter()
        if (filter != null) {
            // A null bean list filters to an empty list, which can then receive a placeholder.
            val results = ListUtil.filter(beans ?: ArrayList()) { this.matchesFilter(filter, it) }
            if (results.isEmpty()) {
                val placeHolder = createPlaceholder(filter)
                if (placeHolder != null) {
                    placeHolder.resetDirty()
                    results.add(placeHolder)
                }
            }
            beans = results
        }

        val displayList = beans
        if (!displayList.isNullOrEmpty()) {
            setItems(displayList, null)
            return
        }
        viewOwner.post { clearItems() }
    }

    // Runs the action, then resets the dirty state of the processed items
    private fun runThenResetDirty(data: List<Raw>?, action: () -> Unit) {
        action.invoke()
        if (data == null) {
            return
        }

        for (d in data) {
            d.resetDirty()
        }
    }

    private fun runThenResetDirty(data: Raw?, action: () -> Unit) {
        action.invoke()
        data?.resetDirty()
    }

    /**
     * Makes the map hold exactly the keys in the list and returns beans in list order; a null or
     * empty list empties the map and returns null. Items for which createBean returns null are
     * left out. A key repeated in the list appears twice in the result as the same bean, updated
     * to the later item. The counters only feed the debug log.
     */
    private fun syncBeans(beans: MutableMap<Key, Bean>, list: List<Raw>?): List<Bean>? {
        if (list.isNullOrEmpty()) {
            beans.clear()
            return null
        }

        val keys = HashSet<Key>()
        for (raw in list) {
            keys.add(raw.key)
        }

        val oldSize = beans.size

        val iterator: MutableIterator<MutableMap.MutableEntry<Key, Bean>> = beans.entries.iterator()
        var removed = 0

        while (iterator.hasNext()) {
            val entry: MutableMap.MutableEntry<Key, Bean> = iterator.next()
            if (!keys.contains(entry.key)) {
                iterator.remove()
                removed++
            }
        }

        val unsortedBeans = ArrayList<Bean>()
        var added = 0
        var updated = 0
        var replaced = 0

        for (raw in list) {
            val oldBean = beans[raw.key]
            if (oldBean == null) {
                val newBean = dataSource.createBean(raw)
                if (newBean != null) {
                    added++
                    beans[raw.key] = newBean
                    unsortedBeans.add(newBean)
                }
            } else {
                // The bean is rebound to the new object only when the two differ by identity;
                // refreshBean runs either way.
                if (oldBean.data !== raw) {
                    replaced++
                    oldBean.update(raw)
                }
                dataSource.refreshBean(oldBean)
                unsortedBeans.add(oldBean)

                if (oldBean.isDirty()) {
                    updated++
                }
            }
        }

        if (DEBUG) {
            Logger.info(
                logTag,
                "[DataProcess] onDataSetChanged@${beans.hashCode()}:(${oldSize}-${unsortedBeans.size}) added: $added, updated: $updated(new#$replaced), removed: $removed"
            )
        }

        return unsortedBeans
    }

    private fun matchesFilter(filter: DataFilter<Raw>, bean: Bean?): Boolean {
        return bean != null && filter.accept(bean.data)
    }

    /**
     * With a backing map, only the bean removed from that map leaves the display, so a key missing
     * there changes nothing on screen. Unlike adds, the display change here runs without a post.
     */
    private fun onItemRemoved(data: Raw?) {
        val data = data ?: return

        if (DEBUG) {
            Logger.info(logTag, "[DataProcess] onItemRemoved: " + data.key.toString())
        }

        var bean: Bean? = beanCache.remove(data.key)
        if (bean != null) {
            bean.onRemoved()
        }
        val backingBeans = getBackingBeanMap()
        if (backingBeans != null) {
            val backBean = backingBeans.remove(data.key)
            if (backBean != null) {
                backBean.onRemoved()
            }
            bean = backBean
        }
        if (bean == null) {
            return
        }
        onBeanRemoved(bean)
    }

    /**
     * When the last item goes and a filter is set, a placeholder is added in its place.
     */
    private fun onBeanRemoved(bean: Bean) {
        removeItem(bean)

        // 删除后，没有数据，添加占位
        val filter = getFilter()
        if (getDataCount() <= 0 && filter != null) {
            val placeHolder = createPlaceholder(filter)
            if (placeHolder != null) {
                onBeanAdded(placeHolder)
            }
        }
    }

    private fun onBeanAdded(bean: Bean) {
        val placeHolder = getPlaceholderBean()
        if (placeHolder != null) {
            removeItem(placeHolder)
        }
        addItem(bean)
    }

    /**
     * A key already in the map is turned into a sort-changing update by addBean and yields no
     * bean. With a backing map, a null prepared item also yields no bean, though beanCache still
     * gets its own.
     */
    private fun onItemAdded(data: Raw?) {
        val data = data ?: return

        if (DEBUG) {
            Logger.info(logTag, "[DataProcess] onItemAdded size: " + data.key.toString())
        }

        var bean: Bean? = null
        runThenResetDirty(data) {
            bean = addBean(beanCache, data)
            val backingBeans = getBackingBeanMap()
            if (backingBeans != null) {
                val subData = prepareItem(data)
                runThenResetDirty(subData) {
                    bean = if (subData != null) addBean(backingBeans, subData) else null
                }
            }
        }

        val newBean = bean

        if (newBean != null) {
            viewOwner.post { onBeanAdded(newBean) }
        }
    }

    // An item whose key is already known is handled as a sort-changing update
    private fun addBean(beans: MutableMap<Key, Bean>, data: Raw): Bean? {
        val key = data.key
        if (beans.containsKey(key)) {
            onItemUpdated(data, true)
            return null
        }
        val bean = dataSource.createBean(data)
        if (bean != null) {
            beans[key] = bean
        }
        return bean
    }

    /**
     * The sort key is captured before update and refreshBean run, so the caller can compare old
     * and new. An unknown key gives a null bean with sortKey 0, which onItemUpdated then ignores.
     */
    private fun prepareUpdate(beans: Map<Key, Bean>, data: Raw): PendingEvent {
        val bean = beans[data.key]
        val sortKey: Long
        if (bean != null) {
            sortKey = bean.sortKey
            if (bean.data !== data) {
                bean.update(data)
            }
            dataSource.refreshBean(bean)
        } else {
            sortKey = 0L
        }
        return PendingEvent(TYPE_UPDATE, bean, sortKey)
    }

    /**
     * With a backing map, its result replaces the one from beanCache: a known prepared item
     * becomes an update, an unknown one an add, and a null one removes the backing bean.
     */
    private fun onItemUpdated(data: Raw?, sortChanged: Boolean) {
        val data = data ?: return

        if (DEBUG) {
            Logger.info(logTag, "[DataProcess] onItemUpdated: " + data.key.toString() + ", dirty: " + data.dirty)
        }

        var result: PendingEvent? = null
        runThenResetDirty(data) {
            result = prepareUpdate(beanCache, data)
            val backingBeans = getBackingBeanMap()
            if (backingBeans != null) {
                val subData = prepareItem(data)
                runThenResetDirty(subData) {
                    if (subData != null) {
                        if (backingBeans.containsKey(subData.key)) {
                            // The backing bean takes the prepared item, as on the add path.
                            result = prepareUpdate(backingBeans, subData)
                        } else {
                            result = PendingEvent(TYPE_ADD, addBean(backingBeans, subData))
                        }
                    } else {
                        val removedBean = backingBeans.remove(data.key)
                        removedBean?.onRemoved()
                        result = PendingEvent(TYPE_REMOVE, removedBean)
                    }
                }
            }
        }

        val change = result ?: return
        val bean = change.getBean() ?: return

        val type = change.getType()
        if (type == TYPE_ADD) {
            viewOwner.post { onBeanAdded(bean) }
        } else if (type == TYPE_REMOVE) {
            viewOwner.post { onBeanRemoved(bean) }
        } else if (type == TYPE_UPDATE) {
            val oldSortKey = change.getSortKey()
            // Repositioning needs both the caller's flag and a changed key. For example, sortKey
            // 10 becoming 12 with sortChanged true gives a remove and re-add, while equal keys
            // only rebind the dirty fields.
            val sortNeedChecked = (sortChanged && oldSortKey != bean.sortKey)

            viewOwner.post { this.dispatchBeanChange(bean, sortNeedChecked) }
        }
    }

    private fun dispatchBeanChange(bean: Bean, sortNeedChecked: Boolean) {
        if (DEBUG) {
            Logger.info(
                logTag,
                "[ViewUpdate] Update view bean ${bean.hashCode()} dirty: ${java.lang.Long.toHexString(bean.dirtyMask)}, sort changed: $sortNeedChecked"
            )
        }

        // The mask is cleared because the bean is removed and added again rather than partially
        // rebound; a clean bean with no sort change causes no view update.
        if (sortNeedChecked) {
            bean.resetDirty()
            removeItem(bean)
            onBeanAdded(bean)
        } else if (bean.isDirty()) {
            updateItem(bean, bean.dirtyMask)
        }
    }

    /**
     * Clears all cached beans and the displayed items.
     */
    private fun refreshAll() {
        if (DEBUG) {
            Logger.info(logTag, "[DataProcess] onClear")
        }

        // The caches are cleared at once, while the display clear is posted.
        beanCache.clear()
        this.getBackingBeanMap()?.clear()

        viewOwner.post { clearItems() }
    }

    open fun getFilter(): DataFilter<Raw>? {
        return filter
    }

    /**
     * Reapplies the current filter to the cached data, so it can follow setFilter, which only
     * stores the filter. The list order follows the HashMap's iteration order.
     */
    fun reloadData() {
        val list = ArrayList<Raw>()
        for (bean in beanCache.values) {
            list.add(bean.data)
        }
        applyDataList(list)
    }

    /**
     * Instances are pooled on a singly linked stack held in companion state shared by every
     * adapter; obtain pops from it and recycle pushes onto it.
     */
    class DataEvent {
        companion object Factory {
            private const val MAX_POOL_SIZE = 50
            private var recycledHead: DataEvent? = null
            private var poolSize = 0

            fun obtain(type: Int, data: Any?, flag: Boolean): DataEvent {
                val cached = recycledHead

                if (cached != null) {
                    recycledHead = cached.next
                    cached.next = null
                    cached.type = type
                    cached.data = data
                    cached.flag = flag
                    poolSize--
                    return cached
                }
                return DataEvent(type, data, flag)
            }
        }

        var type: Int = 0
        var data: Any? = null
        var flag: Boolean = false
        var position = 0

        var next: DataEvent? = null

        private constructor(type: Int, data: Any?, flag: Boolean) {
            this.type = type
            this.data = data
            this.flag = flag
        }

        fun recycle() {
            type = 0
            data = null
            flag = false

            // Once the pool holds MAX_POOL_SIZE events, a recycled event is not kept and is left
            // for garbage collection.
            if (poolSize < MAX_POOL_SIZE) {
                next = recycledHead
                recycledHead = this
                poolSize++
            }
        }

        override fun toString(): String {
            return "DataEvent{type=$type}"
        }
    }

    /**
     * Holds the outcome of the update path: the change type, the bean affected and, for updates,
     * its sort key before the change.
     */
    inner class PendingEvent {
        private val type: Int
        private val bean: Bean?
        private val sortKey: Long

        constructor(type: Int, bean: Bean?, sortKey: Long = 0L) {
            this.type = type
            this.bean = bean
            this.sortKey = sortKey
        }

        fun getBean(): Bean? {
            return bean
        }

        fun getSortKey(): Long {
            return sortKey
        }

        fun getType(): Int {
            return type
        }
    }

    /**
     * The cooldown grows with level: 0 at level 0 or below, then base times
     * MathUtil.levelFactor(level) up to level factor, then one linear step per level past factor,
     * capped at max. With the defaults, level 5 gives base*levelFactor(3) + 2000*2 ms, but no more
     * than 8000 ms. Only the linear part is capped.
     */
    class BackoffCooldown: CooldownCalculator {
        private val base: Long
        private val max: Long
        private val step: Long
        private val factor: Int
        private val threshold: Int
        private var attempts = 0

        @JvmOverloads
        constructor(
            base: Long = DEFAULT_BASE_MILLIS,
            max: Long = DEFAULT_MAX_MILLIS,
            step: Long = DEFAULT_STEP_MILLIS,
            factor: Int = DEFAULT_FACTOR,
            threshold: Int = 0
        ): super() {
            this.base = base
            this.max = max
            this.step = step
            this.factor = factor
            this.threshold = threshold
        }

        override fun computeCooldown(level: Int): Long {
            if (level <= 0) {
                return 0L
            }

            if (level <= factor) {
                return base * MathUtil.levelFactor(level)
            }

            val factorCooldown = base * MathUtil.levelFactor(factor)
            return min(max.toDouble(), (factorCooldown + step * (level - factor)).toDouble()).toLong()
        }

        /**
         * With a threshold n above 0, the level rises only on every nth call; threshold 3 leaves
         * calls 1 and 2 without effect and raises the level on call 3. resetLevel does not clear
         * the attempt count.
         */
        override fun increaseLevel() {
            if (threshold <= 0 || ++attempts >= threshold) {
                attempts = 0
                super.increaseLevel()
            }
        }

        companion object {
            private const val DEFAULT_BASE_MILLIS = 500L
            private const val DEFAULT_MAX_MILLIS = 8000L
            private const val DEFAULT_STEP_MILLIS = 2000L
            private const val DEFAULT_FACTOR = 3
        }
    }

    /**
     * The level is ignored, so every cooldown lasts the same time.
     */
    class FixedCooldown(private val cooldownMillis: Long): CooldownCalculator() {
        override fun computeCooldown(level: Int): Long {
            return cooldownMillis
        }
    }

    /**
     * enterCooldown raises the level once per cooldown, and exitCooldown and onViewResumed reset
     * it.
     */
    abstract class CooldownCalculator {
        var level = 0
            private set

        fun getCooldownMillis(): Long {
            return computeCooldown(level)
        }

        abstract fun computeCooldown(level: Int): Long

        open fun increaseLevel() {
            level++
        }

        fun resetLevel() {
            level = 0
        }
    }

    /**
     * Of these methods, only accept is called in this class, by matchesFilter.
     */
    interface DataFilter<T> {
        fun hasData(): Boolean

        fun accept(data: T): Boolean

        fun getLabel(): String?

        fun getCount(): Int

        fun getVersion(): Int
    }
}
