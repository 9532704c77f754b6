/*
 * Dialog around a LoadingLayout that stays visible at least 800 ms once shown: show records the
 * time, dismiss delays the real dismissal by whatever remains, and dismissNow closes it at once.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import com.cydetro.record.R
import com.cydetro.record.widget.LoadingLayout

open class LoadingDialog(
    context: Context
) : androidx.appcompat.app.AppCompatDialog(context, R.style.AppDialog_Extension) {

    val layout = LoadingLayout(context)
    val messageView get() = layout
    /**
     * Wall-clock time of the last show in milliseconds, 0 until the dialog is first shown.
     */
    var showTime = 0L

    final override fun show() {
        super.show()
        showTime = System.currentTimeMillis()
    }

    fun dismissNow(){
        if (isShowing) {
            super.dismiss()
        }
    }

    final override fun dismiss() {
        // Returning early keeps a dismiss on a hidden dialog from posting a delayed close.
        if (!isShowing) return

        val diff = System.currentTimeMillis() - showTime
        // Keeps the dialog shown for at least 800 ms
        val delay = (800 - diff).coerceAtLeast(0L)
        // Example: shown 300 ms ago, the close is posted after 500 ms; shown 1000 ms ago, the
        // negative 200 becomes 0.
        layout.postDelayed({
            super.dismiss()
        }, delay)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
    }

}
