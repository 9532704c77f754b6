/*
 * Supplies a shader sized to the holder's current size state, or null when the size is unspecified
 * or empty.
 */
package app.text.style

import android.graphics.Shader

internal class ShaderFactory(val shaderHolder: ShaderHolder) : () -> Shader? {
    override fun invoke(): Shader? {
        val sizeState = shaderHolder.sizeState
        return when {
            // packed marker value of an unspecified size
            sizeState.value.packedValue == 9205357640488583168L -> null
            sizeState.value.isEmpty() -> null
            else -> shaderHolder.brush.createShader(sizeState.value)
        }
    }
}
