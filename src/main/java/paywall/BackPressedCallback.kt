package paywall

import androidx.activity.OnBackPressedCallback

/** While the Adapty paywall is open, the back key does not close it; its close action turns this off. */
class BackPressedCallback : OnBackPressedCallback(true) {
    /**
     * Consuming Back while enabled keeps the paywall open.
     */
    override fun handleOnBackPressed() {}
}
