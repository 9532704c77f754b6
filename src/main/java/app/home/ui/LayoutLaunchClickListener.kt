/*
 * Click handler that opens the screen whose class name is read as a string through the banner, and
 * does nothing unless the context is a MainActivity.
 */
package app.home.ui

import android.content.Context
import android.view.View
import app.view.util.ViewUtils
import com.cydetro.record.home.MainActivity
import com.cydetro.record.home.RecordingBanner

class LayoutLaunchClickListener(
    val context: Context,
    val banner: RecordingBanner,
    ) : (View) -> Unit {
    override fun invoke(view: View) {
        (context as? MainActivity)?.let { activity ->
            val className = ViewUtils.getString(banner, 2131952237)
            activity.navigate(Class.forName(className), null)
        }
    }
}
