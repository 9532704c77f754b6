/*
 * Runs a debug screen that shows the current VIP access and whether ApiClient is in test-server or
 * production mode. Its buttons trigger action objects that toggle VIP, switch servers, launch test
 * flows and change the country group. Views are looked up once in onCreate. The VIP and server
 * labels keep the values read at that moment until refreshVipText runs or their text is set again.
 * Opening the VIP guide for a scene goes through the companion's launchVipGuide.
 */
package com.cydetro.record.more

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cydetro.record.R
import com.cydetro.record.subscription.VipGuideActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.debug.ClearCountryGroupAction
import app.debug.DisableTestServerAction
import app.debug.DisableVipAction
import app.debug.EnableTestServerAction
import app.debug.EnableVipAction
import app.debug.NewUserGuideLaunchAction
import app.debug.RecallLaunchAction
import app.debug.SetCountryGroupAAction
import app.debug.SetCountryGroupZAction
import app.debug.SplashLaunchAction
import app.debug.TestALaunchAction
import app.debug.TestBLaunchAction
import app.debug.TestCLaunchAction
import app.debug.TestDLaunchAction
import app.debug.TestELaunchAction
import app.network.ApiClient
import app.billing.RemoteKeys
import app.transcribe.ui.UiUtils
import app.view.util.setOnClickAction
import app.subs.Destination
import app.subs.VipManager

class DebugActivity : AppCompatActivity() {

    /**
     * Both are assigned in onCreate; calling refreshVipText before then throws because tvVip is
     * still uninitialized.
     */
    lateinit var tvVip: TextView
    lateinit var tvServer: TextView


    /**
     * Reads VipManager.checkAccess() anew on every call; the label does not follow VIP changes by
     * itself, and refreshVipState is just another name for this.
     */
    fun refreshVipText() {
        tvVip.text = "Vip: ${VipManager.checkAccess()}"
    }

    fun refreshVipState() = refreshVipText()

    fun launchDestination(context: Context, scene: Destination) = launchVipGuide(this, context, scene)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is fixed before the content view is inflated.
        UiUtils.forcePortrait(this)
        setContentView(R.layout.activity_test_subs)

        tvVip = findViewById(R.id.tvVip)
        // Safe to call only here or later, once tvVip has been assigned on the line above.
        refreshVipText()


        tvServer = findViewById<TextView>(R.id.tvServer).apply {
            text = "服务器: ${if (ApiClient.testMode) "测试服" else "正式服"}"
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // Each of these actions gets this activity as its argument; the country-group actions
        // further down are used as objects without one.
        findViewById<View>(R.id.vip_on).setOnClickAction(EnableVipAction(this))


        findViewById<View>(R.id.vip_off).setOnClickAction(DisableVipAction(this))


        findViewById<View>(R.id.btnVipA).setOnClickAction(TestALaunchAction(this))
        findViewById<View>(R.id.btnVipB).setOnClickAction(TestBLaunchAction(this))
        findViewById<View>(R.id.btnVipC).setOnClickAction(TestCLaunchAction(this))
        findViewById<View>(R.id.btnVipD).setOnClickAction(TestDLaunchAction(this))

        findViewById<View>(R.id.btnVipE).setOnClickAction(TestELaunchAction(this))

        findViewById<View>(R.id.btnFirst).setOnClickAction(NewUserGuideLaunchAction(this))

        findViewById<View>(R.id.btnSplash).setOnClickAction(SplashLaunchAction(this))

        findViewById<View>(R.id.btnRecall).setOnClickAction(RecallLaunchAction(this))


        findViewById<View>(R.id.btn_test).setOnClickAction(EnableTestServerAction(this))


        findViewById<View>(R.id.btn_official).setOnClickAction(DisableTestServerAction(this))


        findViewById<TextView>(R.id.tv_mode).apply {
            // append keeps the text from the layout and adds the group value read once, at
            // creation.
            append(" 当前分组："+RemoteKeys.countryGroup.value)
        }


        findViewById<TextView>(R.id.tvDefaultArea).apply {
            // The default area is the Remote Config value under firebase_android_nation as
            // currently held; tapping the label clears the country group.
            text = "默认地区 ${FirebaseRemoteConfig.getInstance().getString("firebase_android_nation")}"
            setOnClickAction(ClearCountryGroupAction)
        }

        findViewById<TextView>(R.id.tvTypeA).apply {
            setOnClickAction(SetCountryGroupAAction)
        }


        // The view named tvTypeB is bound to the Z group action, not a B one.
        findViewById<TextView>(R.id.tvTypeB).apply {
            setOnClickAction(SetCountryGroupZAction)
        }
    }



    companion object {
        /**
         * Only context and scene are passed on, together with VipGuideActivity's class and null as
         * the last argument to VipManager.launchScenario.
         */
        fun launchVipGuide(activity: DebugActivity, context: Context, scene: Destination) {
            VipManager.launchScenario(
                context, scene,
                VipGuideActivity::class.java,
                null
            )
        }


    }
}
