/*
 * Declares a node operation with one int argument, the insertion index, and two object arguments,
 * a factory and a group anchor. execute builds the node first, records it in the slot table at the
 * anchor's position, then hands it to the applier through insertAt followed by insert.
 */
package app.compose.applier

import compose.applier.Anchor
import compose.applier.NodeApplier
import compose.applier.Scope
import compose.applier.SlotEditor

/**
 * Creates a node with the factory, stores it at the anchored group and inserts it into the applier.
 */
internal object InsertNodeWithFactory :
    NodeOperation(
        intParams = 1,
        objectParams = 2
    ) {
    override fun intArgName(i: Int): String? {
        return when (i) {
            0 -> "insertIndex"
            else -> super.intArgName(i)
        }
    }

    override fun objArgName(i: Int): String? {
        return when (i) {
            0 -> "factory"
            1 -> "groupAnchor"
            else -> super.objArgName(i)
        }
    }

    override fun execute(
        args: OpArgs,
        applier: NodeApplier<Any?>,
        slots: SlotEditor,
        rememberManager: Scope,
    ) {
        // The cast checks only that argument 0 is a no-argument function, not its return type.
        @Suppress("UNCHECKED_CAST")
        val factory = args.get(0) as () -> Any?
        val realObject = factory()
        val groupAnchor =
            args.get(1) as Anchor
        val insertIndex = args.getInt(0)
        // The anchor is turned into an index only when the operation runs, not stored as a fixed
        // index.
        val groupLocation = slots.indexOf(groupAnchor)
        slots.insertNode(
            groupLocation, realObject
        )
        applier.insertAt(insertIndex, realObject)
        applier.insert(realObject)
    }
}
