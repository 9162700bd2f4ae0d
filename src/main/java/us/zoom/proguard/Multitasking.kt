/*
 * Wires the multitasking feature: a controller holds a use case, which holds a data source, either
 * the default empty one or one from an integrator's provider. MultitaskingHolder is one shared
 * instance that hands out the app context and looks up the provider in the module manager on each
 * call.
 */
package us.zoom.proguard

import android.content.Context

/** Where the multitasking feature gets its data; an integrator may provide its own. */
interface MultitaskingDataSource

/** A source of the integrator's multitasking data, registered in [ZmModuleManager] if it has one. */
interface MultitaskingDataSourceProvider {
    fun dataSource(): MultitaskingDataSource
}

class DefaultMultitaskingDataSource : MultitaskingDataSource

class MultitaskingUseCase(val dataSource: MultitaskingDataSource)

class MultitaskingController(val useCase: MultitaskingUseCase)

/** Gives the multitasking feature its context and the integrator's data source provider. */
class MultitaskingHolder private constructor() {
    fun context(): Context = AppContextHolder.getContext()

    fun dataSourceProvider(): MultitaskingDataSourceProvider? =
        ZmModuleManager.getInstance().getService(MultitaskingDataSourceProvider::class.java)

    companion object {
        val instance = MultitaskingHolder()
    }
}
