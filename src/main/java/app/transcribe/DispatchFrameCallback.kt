package app.transcribe

import audio.core.FrameUtils

/**
 * 帧分发回调
 * 负责将音频帧分发给监听者并写入输出流
 */
class DispatchFrameCallback : Function2<ByteArray, Int, Unit> {
    public override fun invoke(frame: ByteArray, size: Int) {
        val state = AudioRecorder.recorder

        // 首次分发前，先发送一帧由录音配置生成的数据
        AudioRecorder.lastFrame ?: run {
            val initialFrame = FrameUtils.createFrame(state.config, 2147483639, 2147483603)
            AudioRecorder.frameListener?.invoke(initialFrame)
            AudioRecorder.outputStream?.write(initialFrame) // the file gets the 44-byte header that stop rewrites
        }

        // 分发给监听者
        AudioRecorder.frameListener?.invoke(frame)

        // 保存 lastFrame 用于计算
        AudioRecorder.lastFrame = frame

        // 写入输出流
        AudioRecorder.outputStream?.write(frame, 0, size)
    }
}
