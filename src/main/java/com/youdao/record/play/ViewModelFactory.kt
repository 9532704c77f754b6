/*
 * Builds the audio view model factory from the repository singleton for the given context.
 */
package com.youdao.record.play

import android.content.Context
import repository.AudioRepository
import viewmodel.AudioViewModelFactory

internal fun ViewModelFactory(context: Context): AudioViewModelFactory =
    AudioViewModelFactory(AudioRepository.getInstance(context))
