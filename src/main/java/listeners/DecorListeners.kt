package listeners

import android.graphics.drawable.Drawable
import android.view.View

// Swap the window decor background while a view is attached (GuidePrivacyLayout).

/** On attach: applies the decor and arranges the old background to come back on detach. */
class AttachDecorListener(
    private val view: View,
    private val decorView: View,
    private val decor: Drawable,
    private val owner: View,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Removed first, so the swap happens only once even if the view attaches again.
        view.removeOnAttachStateChangeListener(this)
        // Kept for restoring later; it may be null.
        val old = decorView.background
        decorView.background = decor
        // The restore listener watches [owner], which may be a different view than [view].
        owner.addOnAttachStateChangeListener(RestoreDecorListener(owner, decorView, old))
    }

    override fun onViewDetachedFromWindow(v: View) {}
}

/** On detach: puts the saved background back. */
class RestoreDecorListener(
    private val view: View,
    private val decorView: View,
    private val background: Drawable?,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        // Removed so that a later detach cannot put back a stale background.
        view.removeOnAttachStateChangeListener(this)
        decorView.background = background
    }
}
