package app.collections

import app.collector.ElementCollector

/**
 * Emits the key of every occupied slot, walking the control words in order.
 */
suspend fun ObjectMap.collectSlots(collector: ElementCollector<Any?>) {
    val table = groups
    val keys = table.keys
    val metadata = table.controlBytes
    val lastWord = metadata.size - 2
    if (lastWord < 0) return
    for (i in 0..lastWord) {
        var chunk = metadata[i]
        // Each long holds eight control bytes; a slot is occupied when its byte has the high bit clear
        if (chunk and chunk.inv().shl(7) and -9187201950435737472L != -9187201950435737472L) {
            var used = 8
            if (i == lastWord) {
                // On the final word, only the low seven bytes are examined.
                used = 7
            }
            for (j in 0 until used) {
                if ((chunk and 0xffL) < 128L) {
                    // Key index is word * 8 + byte, e.g. word 2, byte 3 gives key 19.
                    collector.emit(keys[(i shl 3) + j])
                }
                chunk = chunk shr 8
            }
            if (used != 8) return
        }
        if (i == lastWord) return
    }
}
