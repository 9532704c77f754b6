package app.home

import android.app.Application
import android.content.pm.PackageManager
import attribution.AttributionInfo
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.cydetro.common.ContextProvider
import com.tencent.mmkv.MMKV
import com.youdao.logstats.manager.LogStats

/**
 * The app's Application base class (the manifest names its subclass free.youdao.record.Recorder).
 * The code also reaches it as AppCompanion, App and l8.App. onCreate sets up what the rest of the
 * program expects before any screen starts: MMKV, the context holders and AppsFlyer.
 */
abstract class BaseApplication : Application() {

    /** When this process started; the home page logs "app_open_time" as the time since. */
    val startTime = System.currentTimeMillis()

    /** True on the first start after install. */
    var isNewUser = false
        /**
         * Written only in onCreate.
         */
        private set

    /** Layout variant of the home list (3 = rows as cards); the shipped build uses plain rows. */
    open val homeMode = 0

    /** Layout variant of the empty-list hint (3 = no rounded background). */
    open val userType = 0

    /** Product id sent as "product" and in "keyfrom" (product.version.android). */
    val productName: String get() = setting("app.productName", packageName)

    /** The client id used in "keyfrom" by the expert-transcription quote request. */
    fun appId(): String = productName

    /** Per-flavour start-up work, run at the end of onCreate. */
    abstract fun init()

    override fun onCreate() {
        super.onCreate()
        // The holders are set first so everything started below can already reach the application.
        app = this
        ContextProvider.context = this
        AppAgency.app = this
        // MMKV must be initialised before defaultMMKV is used here and by VipManager.
        MMKV.initialize(this)
        val kv = MMKV.defaultMMKV()
        // The flag is read before it is written, so only the first start after install sees true.
        isNewUser = !kv.getBoolean("app_opened", false)
        kv.putBoolean("app_opened", true)
        // This comes after MMKV because its results are stored through AttributionInfo.
        startAppsFlyer()
        // The event logger (com.youdao.logstats) is initialised here.
        LogStats.init(this, setting("app.logServerUrl"))
        // The flavour's init runs last, after every shared service above is ready.
        init()
    }

    /** AppsFlyer runs only when a dev key is set; its conversion data feeds AttributionInfo. */
    private fun startAppsFlyer() {
        val devKey = setting("app.appsFlyerKey")
        // With no dev key, AppsFlyer is neither started nor asked for its id.
        if (devKey.isEmpty()) return
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.init(devKey, object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                AttributionInfo.saveAttribution(data.orEmpty())
            }
            override fun onConversionDataFail(error: String?) {}
            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}
            override fun onAttributionFailure(error: String?) {}
        }, this)
        appsFlyer.start(this)
        // A null id leaves any earlier stored id in place.
        appsFlyer.getAppsFlyerUID(this)?.let { AttributionInfo.putString("appsflyer_id", it) }
    }

    /** A setting: the system property [name], else the manifest meta-data [name], else [default]. */
    fun setting(name: String, default: String = ""): String =
        System.getProperty(name)
            ?: packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData?.get(name)?.toString()
            ?: default

    companion object {
        /**
         * This stays null until onCreate, and getInstance throws before then.
         */
        private var app: BaseApplication? = null

        /**
         * Java callers use BaseApplication.getInstance() directly.
         */
        @JvmStatic
        fun getInstance(): BaseApplication = checkNotNull(app) { "Application not created yet" }

        /**
         * The getter is named instance() on the JVM so it does not clash with getInstance().
         */
        @get:JvmName("instance")
        val instance: BaseApplication get() = getInstance()

        /** Key id of the translation websocket's AUTH signature (a setting; none in the source). */
        val configCode: Int get() = getInstance().setting("app.configCode", "0").toIntOrNull() ?: 0

        /** Key of the translation websocket's AUTH signature (a setting; none in the source). */
        val translateKey: String get() = getInstance().setting("app.translateKey")

        /** Speech service credentials (settings; none in the source). */
        val appId: String get() = getInstance().setting("app.appId")
        val appSecret: String get() = getInstance().setting("app.appSecret")
    }
}
