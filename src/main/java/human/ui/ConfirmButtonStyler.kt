/*
 * Styles a MaterialButton as the submit button. It is padded and checkable, starts unselected, and
 * has a background tint that changes colour with the selected state.
 */
package human.ui

import android.content.res.ColorStateList

import com.google.android.material.button.MaterialButton
import com.cydetro.record.R

import app.view.util.DimenUtils
import app.view.util.ViewUtils

object ConfirmButtonStyler : (MaterialButton) -> Unit {

    override fun invoke(button: MaterialButton) {
        ViewUtils.setPaddings(
            button,
            DimenUtils.dp(16),
            DimenUtils.dp(30),
            DimenUtils.dp(16),
            DimenUtils.dp(30)
        )
        button.setText(R.string.cn_submit)
        button.setCheckable(true)
        // The button starts unselected, so the brandOrange tint shows until something sets
        // isSelected.
        button.isSelected = false
        // ColorStateList uses the first state set that matches, so selected maps to
        // brandOrangeTextDark. The empty set matches every state, so it must stay last as the
        // brandOrange fallback.
        button.setBackgroundTintList(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                ),
                intArrayOf(
                    ViewUtils.getColor(
                        button,
                        R.color.brandOrangeTextDark
                    ),
                    ViewUtils.getColor(
                        button,
                        R.color.brandOrange
                    )
                )
            )
        )
    }
}
