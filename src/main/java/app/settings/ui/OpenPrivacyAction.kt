/*
 * Navigates to PrivacyLayout through MainActivity.navigateToClass with a null argument; any other
 * Context is ignored.
 */
package app.settings.ui

import android.content.Context
import com.cydetro.record.home.MainActivity
import com.cydetro.record.more.ui.PrivacyLayout

internal object OpenPrivacyAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        (context as? MainActivity)?.navigateToClass(PrivacyLayout::class.java, null)
    }
}
