/*
 * Holds ShareSource, a value pair of instance type and user id.
 */
package us.zoom.proguard

object ShareSourceModel {
    /** A share in the meeting: the conference instance type and the sharing user. */
    data class ShareSource(val instType: Int, val userId: Long)
}
