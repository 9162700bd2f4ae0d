// Stand-in for a library class that the code names only by an obfuscated name: DialogFragment
// itself, so that a Material BottomSheetDialogFragment is one (a type alias; Kotlin callers only).
package androidx.fragment.app

typealias j_2 = DialogFragment
