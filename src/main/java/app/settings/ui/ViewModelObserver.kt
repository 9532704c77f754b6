/*
 * One observer class serves four layouts. Type 0 rebuilds the audio language list, 1 prepares a
 * MediaPlayer for an AudioItem, 2 forwards a play state to AudioPlayLayout, and any other value
 * starts recording or closes the recording screen. Each branch casts both data and target, so a
 * type paired with the wrong target throws on the first change.
 */
package app.settings.ui

import android.content.Context
import android.media.MediaPlayer
import com.cydetro.record.audio.view.RecordingLayout
import com.cydetro.record.more.ui.AudioLanguageLayout
import com.cydetro.record.play.AudioPlayBar
import com.cydetro.record.play.AudioPlayLayout
import com.cydetro.record.widget.LifecycleViewGroup
import audio.play.ui.AudioPreparedListener
import audio.play.ui.AudioCompletionListener
import java.io.File
import java.io.RandomAccessFile
import java.util.ArrayList
import audio.store.AudioItem
import analytics.Analytics
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import audio.config.RecordConfig
import audio.engine.WavHeader
import com.cydetro.record.R
import language.LanguageItem
import language.LanguageStore
import app.transcribe.ui.UiUtils.setIfChanged

// [type] selects which layout this observer serves.
class ViewModelObserver(
  private val target: LifecycleViewGroup,
  private val context: Context,
  private val type: Int
) : Observer<Any?> {
  override fun onChanged(data: Any?) {
    when (type) {
      0 -> {
        data as LanguageItem
        target as AudioLanguageLayout
        val recentTitle = target.recentTitle
        // The list holds the title entry, then the recent values in reverse order, then the
        // defaults. For example, recent values A, B give title, B, A, defaults.
        val languages: Array<LanguageItem> = ArrayList<LanguageItem>().run {
          add(LanguageItem(LanguageItem.RECENT_ID, recentTitle, recentTitle))
          addAll(LanguageItem.RECENT_LIST.values.reversed().map { it.apply { label = recentTitle } })
          addAll(LanguageItem.DEFAULT_LANGUAGES)
          toTypedArray()
        }
        target.languages = languages
        target.languageList.adapter = LanguageListAdapter(
             items = languages,
          selected = data,
            single = false
        ) {
          item -> Analytics.setProperty("audio_language", item.id)
          LanguageStore.saveLanguageItem(item)
          target.viewModel.audioLanguage.setIfChanged(item)
          if (context is AppCompatActivity) {
            context.onBackPressed()
          }
        }
      }
      1 -> {
        // Null is allowed here: rowId is then null, so isDefault is false.
        val audio = data as AudioItem?
        target as AudioPlayBar
        // Row id 1 plays the bundled sample, which MediaPlayer.create returns already prepared.
        // Any other item gets a fresh player that is given the path and prepared synchronously
        // below.
        val isDefault = audio?.rowId == 1L
        target.player = if (isDefault) {
          MediaPlayer.create(context, R.raw.sample_audio)
        } else {
          MediaPlayer()
        }
        try {
          if (!isDefault) {
            target.player?.setDataSource(audio?.audioPath)
            target.player?.prepare()
          }
        } catch (e: Exception) {
          val audioPath = audio?.audioPath
          if (audioPath != null) {
            try {
              val file = File(audioPath)
              val rwFile = RandomAccessFile(file, "rw")
              rwFile.seek(0)
              // For example, a 1,044-byte file is given sizes of 1,036 and 1,000.
              val fileLength = file.length().toInt()
              // Rewrite the header at the start of the file with sizes taken from the file length, then retry.
              rwFile.write(WavHeader.create(RecordConfig.current.format, fileLength - 8, fileLength - 44))
              val retryPlayer = MediaPlayer()
              // The player is replaced before prepare, so if the retry also fails, the listeners
              // below go onto this unprepared player.
              target.player = retryPlayer
              retryPlayer.setDataSource(audioPath)
              target.player?.prepare()
            } catch (e: Exception) {
            }
          }
        }
        target.player?.setOnPreparedListener(AudioPreparedListener(target, audio))
        target.player?.setOnCompletionListener(AudioCompletionListener(target))
      }
      2 -> {
        // A null value throws here, unlike the last branch.
        data as Boolean
        target as AudioPlayLayout
        target.onStateChanged(context, data)
      }
      else -> {
        data as Boolean?
        target as RecordingLayout
        // Both false and null count as a close request. The context cast throws if it is not an
        // AppCompatActivity.
        if (data == true) {
          target.startRecording()
        } else {
          target.viewModel.closeRequested.postValue(true)
          (context as AppCompatActivity).onBackPressed()
        }
      }
    }
  }
}
