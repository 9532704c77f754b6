package human.ui

import android.view.View

import com.cydetro.record.human.HumanGuideLayout

/**
 * Hides the guide layout when clicked.
 */
class HideGuideAction(
    private val layout: HumanGuideLayout
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        layout.setVisibility(View.GONE)
    }
}
