/*
 * Supplies the factory for MainViewModel and is invoked when the view model is first created. It
 * reuses AudioRepository.instance, or else builds a repository over the audio history DAO, stores
 * it for later callers and wraps it in AudioViewModelFactory.
 */
package com.youdao.record

import android.content.Context
import com.youdao.record.audio.dao.AudioDatabase
import e1.AudioViewModelFactory
import o8.AudioRepository

class MainViewModelInitializer(private val context: Context) : (() -> AudioViewModelFactory) {
    override fun invoke(): AudioViewModelFactory {
        // 依赖构建
        val repository = AudioRepository.instance ?: synchronized(AudioRepository.lock) {
            val audioDao = AudioDatabase.instance.getAudioHistoryDao()
            AudioRepository(audioDao).also {
                AudioRepository.instance = it
            }
        }
        return AudioViewModelFactory(repository)
    }
}
