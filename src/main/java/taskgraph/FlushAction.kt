/*
 * Flushes a ModifierLocalTracker's pending changes in a fixed order. It first clears the
 * invalidated flag. It then walks the removed entries, using each tree node's chain head, and next
 * the inserted entries; keys and values are paired by index. For each attached node,
 * invalidateConsumers adds affected nodes to one shared set. Both pending lists are cleared, and
 * only then does each distinct collected node run updateConsumers once.
 */
package taskgraph

import java.util.HashSet
import node.CompatNode
import node.TreeNode

class FlushAction(private val tracker: ModifierLocalTracker) : () -> Unit {

    override fun invoke() {
        val tracker = this.tracker
        tracker.invalidated = false
        val workers = HashSet<CompatNode>()

        val keysArray = tracker.removed
        val valuesArray = tracker.removedLocals
        val keysSize = keysArray.size

        // The do-while loops need this size check because their body runs before the index is
        // tested.
        if (keysSize > 0) {

            val keysElements = keysArray.elements
            var i = 0

            do {
                val keyInfo = keysElements[i] as TreeNode
                val value = valuesArray.elements[i] as LazyAction
                val worker = keyInfo.nodeChain.head
                if (worker.isAttached) {
                    ModifierLocalTracker.invalidateConsumers(worker, value, workers)
                }
            } while (++i < keysSize)
        }

        keysArray.clear()
        valuesArray.clear()

        val nodeArray = tracker.inserted
        val valuesArray2 = tracker.insertedLocals
        val nodeSize = nodeArray.size

        if (nodeSize > 0) {
            val keysElements2 = nodeArray.elements
            var i2 = 0
            do {
                val keyInfo2 = keysElements2[i2] as CompatNode
                val value2 = valuesArray2.elements[i2] as LazyAction
                if (keyInfo2.isAttached) {
                    ModifierLocalTracker.invalidateConsumers(keyInfo2, value2, workers)
                }
            } while (++i2 < nodeSize)
        }
        nodeArray.clear()
        valuesArray2.clear()
        for (worker in workers) {
            worker.updateConsumers()
        }
    }
}
