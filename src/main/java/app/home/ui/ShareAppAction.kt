/*
 * Opens the system share chooser with a plain-text message that welcomes the user to the community
 * and includes a share link.
 */
package app.home.ui

import android.content.Context
import android.content.Intent
import android.view.View
import app.view.util.ViewUtils.getResourceString
import com.cydetro.record.R
import com.cydetro.record.home.HomeShareCard

class ShareAppAction(val card: HomeShareCard, val context: Context) : Function1<View, Unit> {
  override fun invoke(view: View) {
    // A boolean resource picks which of the two share URLs goes into the message.
    val url = if (card.resources.getBoolean(2131034114))
      "https://app-one.example/share"
    else "https://app-two.example/share"
    val community = getResourceString(card, R.string.community)
    val shareBody = "Welcome to " + community + " link: " + url
    val intent = Intent("android.intent.action.SEND")
    intent.type = "text/plain"
    // The subject is read through the context while the body's community name is read through the
    // card; both use the same string resource.
    intent.putExtra(
        Intent.EXTRA_SUBJECT,
        context.getString(R.string.community)
    )
    intent.putExtra(Intent.EXTRA_TEXT, shareBody)
    context.startActivity(Intent.createChooser(intent, "Share via"))
  }
}
