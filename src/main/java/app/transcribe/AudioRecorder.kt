/*
 * Keeps the recorder state, output stream and last frame shared by the read loop, the frame
 * dispatcher and the level meter.
 */
package app.transcribe

import audio.core.StateRegistry
import audio.listener.FrameListener
import kotlinx.coroutines.MainScope
import java.io.DataOutputStream
import java.io.File

object AudioRecorder {
    var outputFile: File? = null
    var outputStream: DataOutputStream? = null
    /**
     * Null until DispatchFrameCallback stores a frame; the read loop passes state.buffer, which
     * every read refills in place.
     */
    var lastFrame: ByteArray? = null
    var frameListener: FrameListener? = null  // 单个帧监听器，不是列表

    // 共享的录音状态
    val recorder: RecordState = StateRegistry.obtain(RecordState::class.java)

    val levelCalculator: () -> Double? = DecibelCalculator

    // 主线程协程作用域
    val dispatcher = MainScope()
    val scope get() = dispatcher
    var frameCallback by recorder::frameCallback

    fun stop() {
        val state = recorder
        state.running = false
        state.handler.sendEmptyMessage(2)
        state.record?.stop()
    }
}
