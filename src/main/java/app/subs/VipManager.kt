package app.subs

import analytics.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.BillingConnector
import app.home.BaseApplication
import app.network.ApiClient
import com.android.billingclient.api.BillingClient
import com.tencent.mmkv.MMKV

/**
 * The user's VIP (subscription) state: one live value, kept across starts in MMKV, and the entry
 * that opens the paywall. The code also reaches it as VipChecker and PremiumStore.
 */
object VipManager {
    private const val KEY_VIP = "vip_state"

    /**
     * Volatile so other threads see the latest setVip at once.
     */
    @Volatile
    private var vip = MMKV.defaultMMKV().getBoolean(KEY_VIP, false)
    /**
     * Starts from the stored value, so observers get the last known state before billing answers.
     */
    private val state = MutableLiveData(vip)

    val accessLevelState: LiveData<Boolean> get() = state
    val vipLive: LiveData<Boolean> get() = state
    val vipLiveData: LiveData<Boolean> get() = state
    /**
     * The JVM name vipState avoids a clash with the isVip() function.
     */
    @get:JvmName("vipState")
    val isVip: LiveData<Boolean> get() = state

    fun checkAccess(): Boolean = vip

    fun isVip(): Boolean = vip

    fun setVip(vip: Boolean) {
        this.vip = vip
        // The value is stored before the live value changes, so an observer reading MMKV sees the
        // new state.
        MMKV.defaultMMKV().putBoolean(KEY_VIP, vip)
        // postValue delivers later, and only the latest posted value is kept.
        if (Looper.myLooper() == Looper.getMainLooper()) state.value = vip else state.postValue(vip)
    }

    fun setPurchased(purchased: Boolean) = setVip(purchased)

    /**
     * Opens the paywall [activityClass] for [scenario] (passed as the "scenario" extra), through
     * [launcher] when there is one so the caller gets the result.
     */
    fun open(context: Context, scenario: Destination, activityClass: Class<*>, launcher: ActivityResultLauncher<Intent>?) {
        // Logged before the page opens, on either launch path.
        AnalyticsLogger.logEvent2("subs_access", scenario.name)
        val intent = Intent(context, activityClass).putExtra("scenario", scenario)
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            // With no launcher no result comes back, and a non-activity context needs NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun launchScenario(context: Context, scenario: Destination, activityClass: Class<*>, launcher: ActivityResultLauncher<Intent>?) =
        open(context, scenario, activityClass, launcher)

    /** Start-up refresh without remote paywall variants: asks Play for the user's purchases. */
    fun trackPremiumAccess() {
        val client = BillingClient.newBuilder(BaseApplication.instance)
            .enablePendingPurchases()
            .setListener { _, _ -> }
            .build()
        // The client is closed on setup failure; on success ProductQueryAction handles it.
        BillingConnector.connect(client, ProductQueryAction(client, ApiClient.apiService), EndConnectionAction(client))
    }
}
