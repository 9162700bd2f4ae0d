// Stand-in for the synthetic accessor ComponentActivity.access$onBackPressed$s1027565324, which
// Kotlin cannot call: it runs the activity's super.onBackPressed() (the framework's default back).
package androidx.activity

import java.lang.reflect.InvocationTargetException

/** Runs ComponentActivity's own super.onBackPressed(), throwing what it throws. */
fun ComponentActivity.superOnBackPressed() {
    val accessor = ComponentActivity::class.java.getDeclaredMethod(
        "access\$onBackPressed\$s1027565324", ComponentActivity::class.java
    )
    try {
        accessor.invoke(null, this)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }
}
