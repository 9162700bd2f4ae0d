/*
 * Builds a controller on a use case and the use case on a data source, creating each on first
 * request and reusing it for the life of this container. Calling controller() builds the whole
 * chain, because the controller's initializer asks for the use case, which asks for the data
 * source. The lazy blocks use no locking, so first access is expected from a single thread.
 */
package us.zoom.meeting.multitasking.controller.di

import android.content.Context
import us.zoom.proguard.DefaultMultitaskingDataSource
import us.zoom.proguard.Logger
import us.zoom.proguard.MultitaskingController
import us.zoom.proguard.MultitaskingDataSource
import us.zoom.proguard.MultitaskingHolder
import us.zoom.proguard.MultitaskingUseCase

class ZmMultitaskingDIContainer {
    companion object {
        private const val TAG = "ZmMultitaskingDIContainer"
    }

    fun context(): Context = MultitaskingHolder.instance.context()

    // 控制器
    private val multitaskingController: MultitaskingController by lazy(LazyThreadSafetyMode.NONE) {
        MultitaskingController(useCase = useCase())
    }

    fun controller() = multitaskingController

    // 数据源
    // 这里允许集成方提供自定义的 DataSource,
    // 否则，使用默认的 DefaultMultitaskingDataSource
    private val multitaskingDataSource: MultitaskingDataSource by lazy(LazyThreadSafetyMode.NONE) {
        // If the holder has no provider, or the provider gives null, the default data source is
        // used.
        MultitaskingHolder.instance.dataSourceProvider()?.dataSource() ?:
        DefaultMultitaskingDataSource()
    }

    private fun dataSource() = multitaskingDataSource

    // UseCase
    private val multitaskingUseCase: MultitaskingUseCase by lazy(LazyThreadSafetyMode.NONE) {
        MultitaskingUseCase(dataSource())
    }

    private fun useCase(): MultitaskingUseCase = multitaskingUseCase

    init {
        // Only logs here; because the members are lazy, none of them has been created yet.
        Logger.d(TAG,"multitaskingController called")
        Logger.d(TAG,"multitaskingDataSource called")
        Logger.d(TAG,"multitaskingUseCase called")
    }
}
