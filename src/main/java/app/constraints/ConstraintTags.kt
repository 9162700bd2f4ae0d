/*
 * Holds one log tag, built once by Logger.tagWithPrefix from ConstraintTrkngWrkr.
 */
package app.constraints

import androidx.work.Logger

object ConstraintTags {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
