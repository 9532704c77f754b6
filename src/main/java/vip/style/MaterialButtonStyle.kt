/*
 * Sets the MaterialButton's middle_stage_button text and a 27dp corner radius.
 */
package vip.style

import app.view.util.dpToPx
import com.google.android.material.button.MaterialButton
import com.cydetro.record.R

internal object MaterialButtonStyle: (MaterialButton) -> Unit {
    override fun invoke(view: MaterialButton) = view.run {
        setText(R.string.middle_stage_button)
        cornerRadius = dpToPx(27)
        // The arguments go start, top, end, bottom, so the arrow drawable sits on the end side.
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_forward_new, 0)

    }
}
