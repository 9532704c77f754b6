/*
 * Stylers for the first-run privacy screen, each applied once to its view to set margins, text
 * style and text. A tap on the agree button saves the "new_user_guide" flag in MMKV. It then
 * starts MainActivity with IS_FIRST_START_KEY and finishes the current activity. The body text
 * ends with a tappable privacy link.
 */
package onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatTextView
import app.transcribe.ui.PrivacyLinkSpan
import app.view.util.dp
import app.view.util.setMargins
import app.view.util.setTextStyle
import com.cydetro.record.R
import com.cydetro.record.home.MainActivity
import com.google.android.material.button.MaterialButton
import com.tencent.mmkv.MMKV

// Stylers of the first-run privacy screen (GuidePrivacyLayout).

/** Agree button: stores the "new_user_guide" flag and opens MainActivity as a first start. */
class GuideAgreeListener(private val context: Context) : (MaterialButton) -> Unit {
    override fun invoke(button: MaterialButton) {
        button.setText(R.string.agree)
        button.setOnClickListener {
            MMKV.defaultMMKV().putBoolean("new_user_guide", true)
            // The extra marks this launch as the first start; finish runs only when the context is
            // an Activity.
            context.startActivity(Intent(context, MainActivity::class.java).putExtra("IS_FIRST_START_KEY", true))
            (context as? Activity)?.finish()
        }
    }
}

object GuidePrivacyTitle : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        view.setMargins(left = 24.dp, right = 24.dp, bottom = 16.dp)
        view.setTextStyle(26f, R.color.text_headline, 700)
        view.setText(R.string.guide_privacy_title)
    }
}

/** Body text ending with a link that opens the privacy page. */
class GuidePrivacyBodyListener(private val context: Context) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        view.setMargins(left = 24.dp, right = 24.dp, bottom = 32.dp)
        view.setTextStyle(15f, R.color.colorTextSecondary, 400)
        val text = SpannableStringBuilder(context.getString(R.string.guide_privacy_body)).append(' ')
        // start is taken after the appended space, so the span covers only the privacy label and
        // not the space.
        val start = text.length
        text.append(context.getString(R.string.privacy))
        // EXCLUSIVE_EXCLUSIVE keeps text added at either edge outside the link.
        text.setSpan(PrivacyLinkSpan(context, context.getColor(R.color.colorAccent)), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = text
        // LinkMovementMethod passes taps on to clickable spans in the text; without it the link
        // would not respond.
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
