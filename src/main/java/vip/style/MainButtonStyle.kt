/*
 * Sets the shared button string on a MaterialButton, rounds its corners by 27.toPx() and puts the
 * vector_arrow drawable at the end.
 */
package vip.style

import com.google.android.material.button.MaterialButton
import com.cydetro.record.R
import app.view.util.toPx

object MainButtonStyle : (MaterialButton) -> Unit {
    override fun invoke(view: MaterialButton) {
        view.run {
            setText(R.string.vip_button_text)
            cornerRadius = 27.toPx()
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.vector_arrow, 0)
        }
    }
}
