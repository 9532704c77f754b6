/*
 * Hosts the transcription screen in portrait and edge-to-edge style with the human transcription
 * layout. It passes the record id from the launching intent into the shared view model and reacts
 * when that id is observed.
 */
package com.cydetro.record.human

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import human.ui.OnRecordIdLoaded
import human.ui.TranscriptionLauncher
import human.ui.TranscriptionViewModel
import androidx.appcompat.app.AppCompatActivity
import app.transcribe.ui.UiUtils
import app.transcribe.ui.UiUtils.setIfChanged
import app.view.util.ViewUtils

class HumanTranscriptionActivity : AppCompatActivity() {
    val viewModel by viewModels<TranscriptionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setEdgeToEdgeStyle(this)
        UiUtils.forcePortrait(this)
        setContentView(HumanTranscriptionLayout(this))

        // If the "id" extra is absent, this yields 0L, and that value is still handed to the view
        // model.
        val recordId = intent.getLongExtra("id", 0L)
        viewModel.recordId.setIfChanged(recordId)
        viewModel.recordId.observe(this, OnRecordIdLoaded(this))

    }

    companion object {
        /**
         * Delegates to TranscriptionLauncher and passes the nullable id through as given.
         */
        fun launch(context: Context, recordId: Long?) = TranscriptionLauncher.launch(context, recordId)
    }
}
