/*
 * Prepares a WebView through DimenUtils.setupWebView, loads the privacy policy URL from string
 * resources and sets its scroll indicators.
 */
package app.settings.ui

import android.webkit.WebView
import androidx.core.view.isVisible
import app.view.util.ViewUtils
import app.view.util.DimenUtils
import com.cydetro.record.R
import com.cydetro.record.more.ui.PrivacyLayout
import androidx.core.view.ViewCompat

internal class PrivacyWebViewSetup(private val layout: PrivacyLayout) : (WebView) -> Unit {
    override fun invoke(view: WebView) {
        DimenUtils.setupWebView(view)
        view.loadUrl(ViewUtils.string(view, R.string.privacy_policy_url))
        ViewCompat.setScrollIndicators(view, 1)
        // Visible only while showPrivacy is true; TermsWebViewSetup uses the negated flag, so the
        // two views show one at a time.
        view.isVisible = layout.showPrivacy
    }
}
