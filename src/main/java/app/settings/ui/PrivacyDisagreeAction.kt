/*
 * Click handler that sets the privacy layout's agreed flag to false.
 */
package app.settings.ui

import android.view.View
import com.cydetro.record.more.ui.PrivacyLayout

internal class PrivacyDisagreeAction(private val layout: PrivacyLayout) : (View) -> Unit {
    override fun invoke(view: View) {
        layout.agreed = false
    }
}
