package mathutil

/** Small arithmetic helpers. */
object MathUtil {
    /** The factor of a backoff level: 2^(level - 1), so 1, 2, 4, ... from level 1; below 1 gives 1. */
    @JvmStatic
    fun levelFactor(level: Int): Long {
        return 1L shl (level - 1).coerceIn(0, 62)
    }
}
