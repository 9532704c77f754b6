package homeactions

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.cydetro.record.home.ViewContainer

/**
 * Back for a root ViewContainer: pops its back stack to the previous page; on the last page it
 * steps aside and lets the activity handle Back (finish).
 */
class ContainerBackCallback(
    private val container: ViewContainer,
    private val activity: AppCompatActivity?,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val stack = container.backStack
        // Pops the current page and shows the one beneath it.
        if (stack.size > 1) {
            stack.removeLast()
            container.showView(stack.last())
        } else {
            // Disabled while re-dispatching, so the dispatcher skips this callback instead of
            // calling it again; it is re-enabled for the next Back. With no activity, nothing
            // happens.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
            isEnabled = true
        }
    }
}
