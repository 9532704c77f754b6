/*
 * Click callback for a submit-success layout: it runs the layout's confirm action only when the
 * agreement box is ticked, and otherwise shows a reminder toast.
 */
package human.ui

import android.view.View

import com.cydetro.record.R
import com.cydetro.record.human.SubmitSuccessLayout

import app.view.util.ViewUtils

class AgreementClickHandler(
    private val layout: SubmitSuccessLayout
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        if (layout.agreementCheck.isChecked) {
            layout.onConfirm.invoke()
            return
        }
        ViewUtils.showToast(layout, R.string.select_agreement_tips)
    }
}
