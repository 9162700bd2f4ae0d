// Stand-in for a library class that the code names only by an obfuscated name: the process-wide
// main coroutine scope.
package xi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

object b0_2 {
    private val scope by lazy { MainScope() }

    @JvmStatic
    fun b(): CoroutineScope = scope
}
