package billing

import com.tencent.mmkv.MMKV

/** Run once the purchase token is on the server: "payment_state" leaves 2 (not yet uploaded). */
class StatusOffAction private constructor() : () -> Unit {
    override fun invoke() {
        // Sets 0, not just anything other than 2.
        MMKV.defaultMMKV().putInt("payment_state", 0)
    }

    companion object {
        /**
         * Stateless, so one shared instance serves every upload.
         */
        val instance = StatusOffAction()
    }
}
