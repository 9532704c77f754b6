/*
 * Styles the order page's submit button and, on a tap, builds an OrderRequest from the record in
 * the activity's TranscriptionViewModel and the e-mail on the layout. It then runs submitOrder on
 * the IO dispatcher in the view model's scope. Before the launch, submitResult is cleared and
 * loading is raised. A thrown exception lowers loading and posts -1, which SubmitResultHandler
 * shows as a toast.
 */
package human.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.transcribe.ui.UiUtils
import app.view.util.color
import app.view.util.setClickAction
import com.cydetro.record.R
import com.cydetro.record.human.HumanTranscriptionLayout
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import order.OrderRequest

/** The order page's submit button: sends the order for the loaded record with the e-mail typed in. */
class SubmitButtonSetup(private val layout: HumanTranscriptionLayout) : (MaterialButton) -> Unit {
    override fun invoke(button: MaterialButton) {
        button.setText(R.string.cn_submit)
        button.textSize = 16f
        button.setTextColor(button.color(R.color.white))
        button.setBackgroundColor(button.color(R.color.brandOrange))
        button.setClickAction {
            val viewModel = ViewModelProvider(layout.context as ComponentActivity)[TranscriptionViewModel::class.java]
            // With no record loaded yet, the tap does nothing.
            val item = viewModel.data.value ?: return@setClickAction
            // Whole seconds: durationMillis / 1000 truncates, so 90500 ms is sent as 90.
            val order = OrderRequest(
                requestId = item.getFirstSentence(),
                fileName = item.language,
                language = item.title,
                duration = item.durationMillis / 1000,
                email = layout.email,
                totalPrice = viewModel.detail.value?.totalPrice,
            )
            // Clearing the last result before the send keeps an earlier 1 or -1 from standing for
            // this attempt.
            viewModel.submitResult.value = null
            UiUtils.setIfChanged(viewModel.loading, true)
            val onError = CoroutineExceptionHandler { _, _ ->
                UiUtils.setIfChanged(viewModel.loading, false)
                UiUtils.setIfChanged(viewModel.submitResult, -1)
            }
            viewModel.viewModelScope.launch(Dispatchers.IO + onError) { submitOrder(order, viewModel) }
        }
    }
}
