/*
 * Shows human-transcription details for one stored audio record, chosen by a Long "id" extra.
 * Launcher starts the screen through MainActivity's resultLauncher. onCreate first loads the
 * record on the IO dispatcher and passes it to HumanTranscriptionLayout on Main. It then requests
 * a price for the audio's duration and passes the resulting PriceInfo to the layout on Main.
 */
package com.youdao.record.human

import aa.apiService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import c4.fitSystemBars
import com.youdao.record.audio.dao.AudioDatabase
import com.youdao.record.home.MainActivity
import e8.getAppVariant
import g.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import l8.App
import w8.PriceInfo

class HumanTranscriptionActivity : BaseActivity() {

    object Launcher {

        @JvmStatic
        fun start(context: Context, id: Long?) {
            // A null id launches nothing, and so does a context that is not a MainActivity.
            id?.let {
                val intent = Intent(context, HumanTranscriptionActivity::class.java).apply {
                    putExtra("id", it)
                }
                (context as? MainActivity)?.resultLauncher?.launch(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = HumanTranscriptionLayout(this)
        setContentView(contentView)
        contentView.fitSystemBars()
        // Database and network calls run on IO, while each layout update switches back to Main. A
        // thrown exception goes to the handler instead of crashing the app.
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> }) {
            // A missing extra falls back to DEFAULT_ID, which is 0.
            val id = intent.getLongExtra("id", DEFAULT_ID.toLong())
            val audio = AudioDatabase.getAudioHistoryDao().getAudio(id)
            // If no record matches the id, neither the layout nor the price is updated.
            if (audio != null) {
                withContext(Dispatchers.Main) {
                    contentView.audio = audio
                }
                App.instance.ensureInitialized()
                // Integer division truncates, so 90500 becomes 90. The product string combines
                // "itranscribe", the app variant and "android".
                val s = apiService().queryPrice(audio.duration / 1000, "itranscribe.${getAppVariant(App.instance)}.android")
                // The cast throws if data is not a PriceInfo, and that exception reaches the
                // handler.
                val data = s.data as PriceInfo
                withContext(Dispatchers.Main) {
                    contentView.price = data
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_ID = 0
    }
}
