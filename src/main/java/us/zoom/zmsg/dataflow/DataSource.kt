package us.zoom.zmsg.dataflow

/** Turns a data source's raw items into the beans a list shows. */
interface DataSource<Key, Raw : DataItem<Key>, Bean : DataBean<Key, Raw>> {
    /** A bean for the item, or null when the item is not shown. */
    fun createBean(raw: Raw): Bean?

    /** Brings the bean's derived values up to date after its item changed. */
    fun refreshBean(bean: Bean)
}
