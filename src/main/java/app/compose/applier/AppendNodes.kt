/*
 * Defines a one-argument node operation whose execute reads that argument as an array and leaves
 * the slot editor and scope untouched.
 */
package app.compose.applier

import compose.applier.NodeApplier
import compose.applier.Scope
import compose.applier.SlotEditor

/**
 * Passes each of the given nodes to the applier's insert, in order.
 */
internal object AppendNodes : NodeOperation(
    objectParams = 1
) {
    override fun objArgName(i: Int): String? {
        return when (i) {
            0 -> "nodes"
            else -> super.objArgName(i)
        }
    }

    override fun execute(
        args: OpArgs,
        applier: NodeApplier<Any?>,
        slots: SlotEditor,
        rememberManager: Scope,
    ) {
        // A non-array argument 0 throws ClassCastException, and an empty array inserts nothing.
        @Suppress("UNCHECKED_CAST")
        val nodes = args.get(0) as Array<Any?>
        for (node in nodes) {
            applier.insert(node)
        }
    }
}
