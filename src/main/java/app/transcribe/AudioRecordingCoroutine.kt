/*
 * Runs the capture loop. It marks the shared state running, then reuses the AudioRecord or builds
 * one from a config that is created on first use. It reads into the shared buffer and hands each
 * non-empty read to frameCallback until AudioRecorder.stop clears running. If setup fails, it
 * resets running and leaves state.record null.
 */
package app.transcribe

import android.media.AudioRecord
import audio.core.RecordConfig
import kotlinx.coroutines.CoroutineScope

/**
 * 录音主协程
 * 持续从 AudioRecord 读取数据并分发帧
 */
class AudioRecordingCoroutine : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(coroutineScope: CoroutineScope): Unit {
        val state = AudioRecorder.recorder

        // 幂等检查
        if (state.running) return

        state.running = true
        state.paused = false

        // 获取或创建 AudioRecord
        val audioRecord = state.record ?: try {
            // The buffer is sized from the config only when the config is created here, so a
            // config already in state must come with its buffer.
            val config = state.config ?: run {
                val newConfig = RecordConfig()
                state.config = newConfig
                state.buffer = ByteArray(newConfig.bufferSize)
                newConfig
            }

            val newRecord = AudioRecord(
                config.audioSource,
                config.sampleRate,
                config.channelConfig,
                config.audioFormat,
                config.bufferSize
            )

            // 验证 AudioRecord 状态
            if (newRecord.state == AudioRecord.STATE_INITIALIZED) {
                newRecord
            } else {
                null
            }
        } catch (e: IllegalArgumentException) {
            // 参数错误
            null
        }.also { state.record = it }

        // 如果 AudioRecord 创建失败，直接返回
        if (audioRecord == null) {
            // Clearing running lets a later call try setup again; state.record was already stored
            // as null just above.
            state.running = false
            return
        }

        // 开始录音
        audioRecord.startRecording()

        state.handler.sendEmptyMessage(1)
        state.handler.sendEmptyMessage(5)

        // 主循环：持续读取数据
        while (state.running) {
            // The buffer is re-read from state on each pass. The loop has no suspension point, so
            // it blocks its thread until running turns false.
            val buffer = state.buffer
            val size = audioRecord.read(buffer, 0, buffer.size)

            // Zero and negative results from read are dropped and never reach the callback.
            if (size > 0) {
                // 回调帧数据
                state.frameCallback?.invoke(state.buffer, size)
            }
        }

        // 录音循环结束后按 AudioRecord 是否仍存在发送不同消息
        if (state.record == null) {
            state.handler.sendEmptyMessage(4)
        } else {
            state.handler.sendEmptyMessage(2)
        }
    }
}
