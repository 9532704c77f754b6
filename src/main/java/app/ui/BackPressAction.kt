/*
 * Click handler that ignores the clicked view and calls onBackPressed on the activity behind the
 * stored image view.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class BackPressAction(
    private val imageView: ImageView
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Throws ClassCastException if the image view's context is not an AppCompatActivity.
        val activity = imageView.context as AppCompatActivity
        activity.onBackPressed()
    }
}
