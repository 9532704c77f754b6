/*
 * Supplies the factory for TransViewModel in the same way: on first use it takes
 * AudioRepository.instance, or under AudioRepository.lock builds a repository over the audio
 * history DAO and publishes it, then wraps it in AudioViewModelFactory.
 */
package com.youdao.record

import android.content.Context
import com.youdao.record.audio.dao.AudioDatabase
import e1.AudioViewModelFactory
import o8.AudioRepository

class TransViewModelInitializer(private val context: Context) : (() -> AudioViewModelFactory) {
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
