/*
 * Supplies the view model factory on demand, wrapping the repository returned by
 * AudioRepository.of for the given context in a new AudioViewModelFactory.
 */
package com.youdao.record.play

import android.content.Context
import data.AudioRepository
import factory.AudioViewModelFactory

internal class ViewModelFactoryProvider(val context: Context) : () -> AudioViewModelFactory {
    override fun invoke(): AudioViewModelFactory {
        return AudioRepository.of(context).let {
            AudioViewModelFactory(it)
        }
    }
}
