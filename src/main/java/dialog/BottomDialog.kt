/*
 * A BottomSheetDialog whose sheet BottomSheetBehavior is reachable through getSheetBehavior, e.g.
 * to change its state.
 */
package dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.FrameLayout

/** The app's bottom sheet. */
open class BottomDialog(context: Context) : BottomSheetDialog(context) {
    fun getSheetBehavior(): BottomSheetBehavior<FrameLayout> = behavior
}
