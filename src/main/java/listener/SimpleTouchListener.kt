package listener

import android.view.MotionEvent
import android.view.View

/** Swallows every touch on the view it is set on (mode 1 blocks what lies beneath); mode 0 lets it through. */
class SimpleTouchListener(private val mode: Int) : View.OnTouchListener {
    /**
     * Returning true consumes the event.
     */
    override fun onTouch(v: View, event: MotionEvent) = mode == 1
}
