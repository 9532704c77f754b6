package vip.style

import com.cydetro.record.subscription.ui.AbsVipLayout

/**
 * Mode 0 posts itself again in mode 1; any other mode starts the layout's animator if there is
 * one.
 */
class VipLayoutDeferredRunnable(
    private val layout: AbsVipLayout,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            // Posts once more so the animator starts on a later frame
            0 -> layout.post(VipLayoutDeferredRunnable(layout, 1))
            else -> layout.animator?.start()
        }
    }
}
