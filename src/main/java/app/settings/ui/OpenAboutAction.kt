/*
 * Navigates to AboutLayout through MainActivity.navigateToClass with a null argument; any other
 * Context is ignored.
 */
package app.settings.ui

import android.content.Context
import com.cydetro.record.home.MainActivity
import com.cydetro.record.more.ui.AboutLayout

internal object OpenAboutAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        (context as? MainActivity)?.navigateToClass(AboutLayout::class.java, null)
    }
}
