/*
 * A styling function that paints a view's background with the background color resource. instance
 * is a shared copy that holds no state.
 */
package vip.style

import android.view.View

import app.view.util.getColorCompat

import com.cydetro.record.R

internal class StyleBackgroundView: (View) -> Unit {
    override fun invoke(view: View) {
        view.setBackgroundColor(view.getColorCompat(R.color.background))
    }

    companion object {
        val instance = StyleBackgroundView()
    }
}
