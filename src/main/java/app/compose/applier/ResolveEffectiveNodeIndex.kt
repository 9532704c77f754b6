/*
 * Computes how many nodes come before the anchored group inside its nearest enclosing node group,
 * and writes that count into the IntHolder passed as argument 0. It moves the editor with
 * PageNavigator.moveToIndex, climbs from the current parent to the closest group accepted by
 * ApplierUtils.isGroupKey, and counts nodes from there up to the cursor. A second walk from the
 * cursor to the anchor enters groups that contain the anchor, pushing node-group nodes onto the
 * applier, and adds the node counts of groups it passes. Preconditions require the cursor to start
 * before the anchor and to end exactly on it.
 */
package app.compose.applier

import app.network.ApplierUtils
import app.network.PageNavigator
import compose.applier.Anchor
import compose.applier.NodeApplier
import compose.applier.Preconditions
import compose.applier.Scope
import compose.applier.SlotEditor
import holders.IntHolder

/**
 * Moves the slot editor to [anchor] and computes the effective node index of the anchored group.
 */
internal object ResolveEffectiveNodeIndex :
    NodeOperation(
        objectParams = 2,
    ) {
    override fun objArgName(i: Int): String? {
        return when (i) {
            0 -> "effectiveNodeIndexOut"
            1 -> "anchor"
            else -> super.objArgName(i)
        }
    }

    override fun execute(
        args: OpArgs,
        applier: NodeApplier<Any?>,
        slots: SlotEditor,
        rememberManager: Scope,
    ) {
        val effectiveNodeIndexOut =
            args.get(0) as IntHolder
        val anchor = args.get(1) as Anchor
        val anchorLocation = slots.indexOf(anchor)
        // Only forward movement works: an anchor at or before the cursor fails this check.
        Preconditions.check(slots.cursor < anchorLocation)
        PageNavigator.moveToIndex(slots, applier, anchorLocation)
        val nodeStartLocation = slots.cursor
        val parent = slots.parent
        var currentIndex = parent
        // If no ancestor is a node group, the loop exits with a negative index.
        while (currentIndex >= 0) {
            if (ApplierUtils.isGroupKey(
                    slots.key(currentIndex),
                    slots.groups
                )
            ) break
            currentIndex = slots.parentOf(currentIndex, slots.groups)
        }
        var effectiveNodeIndex = 0
        currentIndex += 1
        // Groups enclosing nodeStartLocation are entered one slot at a time, while earlier sibling
        // groups are skipped whole by groupSize. Example: two plain sibling groups holding 2 and 3
        // nodes give 5.
        while (currentIndex < nodeStartLocation) {
            if (slots.isInGroup(
                    nodeStartLocation,
                    currentIndex
                )
            ) {
                if (ApplierUtils.isGroupKey(
                        slots.key(currentIndex),
                        slots.groups
                    )
                ) {
                    // entering a node group restarts the count
                    effectiveNodeIndex = 0
                }
                currentIndex++
            } else {
                effectiveNodeIndex +=
                    if (ApplierUtils.isGroupKey(
                            slots.key(currentIndex),
                            slots.groups
                        )
                    ) {
                        // a node group counts as a single node
                        1
                    } else {
                        ApplierUtils.groupNodeCount(
                            slots.key(currentIndex),
                            slots.groups
                        )
                    }
                currentIndex += slots.groupSize(currentIndex)
            }
        }
        currentIndex = slots.cursor
        // The loop advances only through the cursor, which it re-reads after each startGroup or
        // nodeCountAt call.
        while (currentIndex < anchorLocation) {
            if (slots.isInGroup(anchorLocation, currentIndex)) {
                val nestedAnchor = slots.cursor
                // The size check keeps key from reading past the last slot.
                if (nestedAnchor < slots.size &&
                    ApplierUtils.isGroupKey(
                        slots.key(nestedAnchor),
                        slots.groups
                    )
                ) {
                    // descend into this group's node; counting restarts from it
                    applier.insert(slots.nodeAt(slots.cursor))
                    effectiveNodeIndex = 0
                }
                slots.startGroup()
            } else {
                effectiveNodeIndex += slots.nodeCountAt()
            }
            currentIndex = slots.cursor
        }
        Preconditions.check(currentIndex == anchorLocation)
        // The count leaves through the holder because execute returns Unit.
        effectiveNodeIndexOut.value = effectiveNodeIndex
    }
}
