/*
 * Navigates to the audio language screen, and does nothing when the context is not a MainActivity.
 */
package app.settings.ui

import android.content.Context
import com.cydetro.record.home.MainActivity
import com.cydetro.record.more.ui.AudioLanguageLayout

object OpenAudioLanguageAction : (Context) -> Unit {
  override fun invoke(context: Context) {
    (context as? MainActivity)?.navigateToClass(AudioLanguageLayout::class.java, null)
  }
}
