package app.compose.applier

import app.network.PageNavigator
import compose.applier.NodeApplier
import compose.applier.Scope
import compose.applier.SlotEditor

/**
 * Moves the slot editor back to index 0 and clears its nodes.
 */
internal object ClearAllNodes : NodeOperation() {
    override fun execute(
        args: OpArgs,
        applier: NodeApplier<Any?>,
        slots: SlotEditor,
        rememberManager: Scope,
    ) {
        // Navigation to index 0 happens first, so clearNodes runs with the cursor at the start.
        PageNavigator.moveToIndex(slots, applier, 0)
        slots.clearNodes()
    }
}
