/*
 * Keeps pools of views inflated ahead of time, keyed by layout resource id, and hands them out in
 * place of normal inflation. startInflation must run first: it creates the AsyncViewInflater and
 * queues enough inflations to fill each layout's pool up to its capacity. attachMainActivity
 * rewrites, through reflection on View.mContext, the context of pooled views whose ids were
 * registered for that activity class via addClassResId(s). inflateCached and inflateForContext
 * then take a pooled view or fall back to the given inflater, and a pooled view also fires
 * callbacks that runOrQueueOnMain queued for that layout. clearCache stops further pooling, and
 * the two tab-name sets are stored in SharedPreferences.
 */
package us.zoom.asyncview

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.AttachMainActivityCallback
import us.zoom.proguard.Logger

/**
 * 管理页面 View 的缓存，包括 xml 和 xml 中动态添加的 view
 */
class ViewCacheManager {
    /**
     * One layout to pre-inflate; capacity, 1 by default, is the pool size that addViewToMap tops
     * up to.
     */
    data class InflateConfig @JvmOverloads constructor(
        private val layoutId: Int,
        private val capacity: Int = 1,
    ) {
        fun getLayoutIdValue(): Int = layoutId
        fun getCapacityValue(): Int = capacity
    }

    /**
     * contextClass holds the activity class the view was last attached to, or null if it was never
     * attached; clearAttachedView removes views by this value.
     */
    class CachedView(val view: View, var contextClass: Class<*>? = null)

    private val tag = "ViewCacheManager"

    private val prefsName = "asyncView_cache_sp"
    private val phoneTabKey = "phone_tab_key"
    private val mainTabKey = "main_tab_key"

    // resId to view list
    private val cachedViews = HashMap<Int, ArrayDeque<CachedView>>()

    // class to resId list
    private val classResIds = HashMap<Class<*>, MutableSet<Int>>()

    // resId to pending callback list
    private val pendingCallbacks = ConcurrentHashMap<Int, ArrayList<AttachMainActivityCallback>>()

    // 标记是否停止缓存 view
    private var finished = AtomicBoolean(false)

    private var asyncInflater: AsyncViewInflater? = null
    private var contextField: Field? = null

    /**
     * Counts every view whose context was replaced, children included, across all attach calls; it
     * is only logged.
     */
    private var attachCount: Int = 0

    /**
     * Looks up View's private mContext once; if this fails, contextField stays null and
     * updateViewContext skips the context swap.
     */
    init {
        try {
            contextField = View::class.java.getDeclaredField("mContext")
            contextField?.isAccessible = true
        } catch (e: Exception) {
            Logger.error(tag, "reflection fail : %s", e.stackTrace)
        }
    }

    companion object {
        /**
         * Built on the first getInstance call; with LazyThreadSafetyMode.NONE that first access
         * takes no lock.
         */
        private val instance: Lazy<ViewCacheManager> = lazy(LazyThreadSafetyMode.NONE) { ViewCacheManager() }

        fun getInstance(): ViewCacheManager {
            return instance.value
        }
    }

    fun startInflation(context: Context, inflateList: List<InflateConfig>) {

        // Clearing the stop flag lets a cache emptied by clearCache be filled again.
        finished.set(false)

        // 新建异步 inflater
        asyncInflater = AsyncViewInflater(context)

        for (item in inflateList) {
            addViewToMap(item.getLayoutIdValue(), item.getCapacityValue())
        }
    }

    fun clearCache() {
        finished.set(true)

        cachedViews.clear()
        pendingCallbacks.clear()
        asyncInflater = null
    }

    fun attachMainActivity(
        context: Activity,
        reattachWhenReenter: Boolean = false,
    ) {

        val current = System.currentTimeMillis()

        asyncInflater?.setContext(context)

        val contextClazz = context.javaClass

        val clazzResIds = classResIds[contextClazz]

        // Every view in every pool is visited; if the class has no registered ids, only
        // reattachWhenReenter causes a rewrite.
        for ((resId, viewList) in cachedViews) {
            for (cachedView in viewList) {
                var willAttach =
                    if (clazzResIds == null) {
                        false
                    } else {
                        clazzResIds.contains(resId)
                    }

                if (reattachWhenReenter || willAttach) {

                    cachedView.contextClass = contextClazz

                    updateViewContext(cachedView.view, context)
                }
            }
        }

        Logger.info(tag, "attachMainActivity view count: $attachCount, replaceContext: $reattachWhenReenter")
        Logger.info(tag, "attachMainActivity time: %d", (System.currentTimeMillis() - current))
    }

    fun clearAttachedView(context: Context) {

        val clazzType = context.javaClass

        for (viewList in cachedViews.values) {

            // Only views tagged with this exact class are dropped; views never attached, or
            // attached to another class, stay pooled.
            viewList.removeAll { it.contextClass == clazzType }
        }

        // 解除绑定
        asyncInflater?.setContext(AppContextHolder.getContext())
    }

    private fun updateViewContext(view: View, context: Context) {
        attachCount++
        contextField?.set(view, context)

        // A ViewStub inflates its layout later, so it also needs an inflater cloned for the new
        // context.
        if(view is ViewStub) {
            view.layoutInflater = asyncInflater?.inflater?.cloneInContext(context)
        }

        // Recursion reaches every descendant, so nested views get the new context too.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childView = view.getChildAt(i)
                updateViewContext(childView, context)
            }
        }
    }

    private fun addViewToMap(resId: Int, capacity: Int) {

        Logger.info(tag, "addViewToMap : %d, isFinish: %s", resId, finished)
        if (finished.get()) {

            return
        }

        val arrayDeque = cachedViews.getOrPut(resId) {
            ArrayDeque()
        }

        // Example: capacity 3 with 1 view pooled queues 2 inflations. Inflations still in flight
        // are not counted, because each view is added only when its callback runs.
        val inflateCount = capacity - arrayDeque.size
        if (inflateCount < 0) {
            return
        }

        // With no asyncInflater this queues nothing.
        for (idxCount in 0 until inflateCount) {
            asyncInflater?.inflate(resId, null) { view, _, _ ->
                arrayDeque.addLast(CachedView(view))
            }
        }
    }

    /**
     * Always polls the shared instance's pool. When that pool is empty, it inflates without
     * attaching to root.
     */
    fun inflateCached(inflater: LayoutInflater, root: ViewGroup?, resId: Int): View {
        val cacheView = getInstance().pollView(resId)
        return cacheView ?: inflater.inflate(resId, root, false)
    }

    fun setMainTabs(context: Context, nameSet: Set<String>){
        val sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        sp.edit().putStringSet(mainTabKey, nameSet).apply()
    }

    /**
     * Falls back to an empty set when nothing has been stored yet.
     */
    fun getMainTabs(context: Context): Set<String>?{
        val sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return sp.getStringSet(mainTabKey, LinkedHashSet<String>())
    }
    fun setPhoneTabs(context: Context, nameSet: Set<String>){
        val sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        sp.edit().putStringSet(phoneTabKey, nameSet).apply()
    }

    fun getPhoneTabs(context: Context): Set<String>?{
        val sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return sp.getStringSet(phoneTabKey, LinkedHashSet<String>())
    }

    fun inflateForContext(
        context: Context,
        inflater: LayoutInflater,
        root: ViewGroup?,
        resId: Int,
    ): View {
        val clazz = context.javaClass
        // A pooled view is used only if resId is registered for this context's class; otherwise,
        // or if the pool is empty, normal inflation runs.
        return (classResIds[clazz]?.run {
            if (contains(resId)) getInstance().pollView(resId) else null
        } ?: inflater.inflate(resId, root, false))
    }

    fun addClassResId(clazz: Class<*>, resId: Int) {
        val set = classResIds.getOrPut(clazz) { HashSet() }
        set.add(resId)
    }

    fun addClassResIds(clazz: Class<*>, resIds: List<Int>) {
        val set = classResIds.getOrPut(clazz) { HashSet() }
        set.addAll(resIds)
    }

    private fun pollView(resId: Int): View? {
        val views = cachedViews[resId]
        if (views == null || views.size <= 0) {
            return null
        }

        // Views come out oldest first.
        val cached = views.removeFirst()
        Logger.info(tag, "view context: %s", cached.view.context)

        // Callbacks queued for this layout run once, on the polling thread, and are removed.
        val callbacks = removePendingCallbacks(resId)
        callbacks?.forEach {
            it.onAttachMainActivity()
        }

        return cached.view
    }

    private fun isMainThread() = Thread.currentThread().id == Looper.getMainLooper().thread.id

    /**
     * On the main thread the callback runs at once. Off it, the callback is stored under the
     * layout id that AsyncViewInflater reports as currently inflating. It is dropped when caching
     * has finished or no id is current.
     */
    fun runOrQueueOnMain(attachMainActivityCallback: AttachMainActivityCallback) {
        when {
            isMainThread() -> attachMainActivityCallback.onAttachMainActivity()
            !finished.get() -> {

                val id =
                    AsyncViewInflater.currentLayoutId()?.get()

                if (id == null) {
                    return
                }

                if (pendingCallbacks.containsKey(id)) {
                    val list = pendingCallbacks[id]
                    list?.add(attachMainActivityCallback)
                } else {
                    val list = ArrayList<AttachMainActivityCallback>()
                    list.add(attachMainActivityCallback)

                    pendingCallbacks[id] = list
                }

            }
        }
    }

    /**
     * Returns the queued list and removes it, or returns null when nothing was queued for id.
     */
    fun removePendingCallbacks(id: Int): ArrayList<AttachMainActivityCallback>? {

        val list = pendingCallbacks[id]

        pendingCallbacks.remove(id)

        return list
    }
}
