/*
 * Places an order, publishes the outcome to the view model and logs a success or failure analytics
 * event.
 */
package human.ui

import analytics.AnalyticsLogger
import api.RecordRepository
import app.transcribe.ui.UiUtils
import order.OrderRequest

suspend fun submitOrder(
    orderRequest: OrderRequest,
    viewModel: TranscriptionViewModel
) {
    val response = RecordRepository.service.placeOrder(orderRequest)
    // Loading is cleared before either branch, so the dialog closes whatever the result.
    UiUtils.setIfChanged(viewModel.loading, false)
    if (response.isSuccess()) {
        UiUtils.setIfChanged(viewModel.submitResult, 1)
        AnalyticsLogger.logEvent("expertTran_order_submitSuccess")
    } else {
        // -1 marks failure and 1 marks success. The failure event carries the response code as
        // text, plus its message.
        UiUtils.setIfChanged(viewModel.submitResult, -1)
        AnalyticsLogger.logEvent(
            "expertTran_order_submitFailed",
            response.code.toString(),
            response.message
        )
    }
}
