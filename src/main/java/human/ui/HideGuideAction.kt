package human.ui

import android.view.View

import com.cydetro.record.human.HumanGuideLayout

/**
 * Hides the guide layout when clicked; 8 is View.GONE.
 */
class HideGuideAction(
    private val layout: HumanGuideLayout
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        layout.setVisibility(8)
    }
}
