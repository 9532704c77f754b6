/*
 * Waits until the view is attached to a window before registering a back-press callback, and
 * registers it only when the container's parent is the activity's content view.
 */
package app.home.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cydetro.record.home.ViewContainer
import homeactions.ContainerBackCallback as BackPressCallback

class BackPressAttachListener(
    val view: View,
    val container: ViewContainer,
    val activity: AppCompatActivity?,
    val callback: BackPressCallback
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View?) {
      // Removing itself on the first attach means a later re-attach never adds the callback a
      // second time.
      view.removeOnAttachStateChangeListener(this)
      if ((container.parent as View).id == android.R.id.content) {
        activity?.onBackPressedDispatcher?.addCallback(callback)
      }
    }
    override fun onViewDetachedFromWindow(v: View?) {
    }
  }
