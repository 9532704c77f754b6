/*
 * Forwards each tip state's code to RecordingBottomTip.applyTipCode for the tip given at
 * construction.
 */
package app.vip.ui

import com.cydetro.record.vip.RecordingBottomTip
import state.TipState

class RecordingTipBinder(
    private val tip: RecordingBottomTip
) : (TipState) -> Unit {
    override fun invoke(state: TipState) {
        RecordingBottomTip.applyTipCode(tip, state.code)
    }
}
