/*
 * Picks the first screen at launch: once the stored "new_user_guide" flag is true it forwards to
 * MainActivity, otherwise it shows a guide. Free builds load their guide container by reflection,
 * and other builds wrap GuidePrivacyLayout in a ViewContainer.
 */
package com.cydetro.record.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cydetro.record.home.MainActivity
import com.cydetro.record.home.ViewContainer
import com.tencent.mmkv.MMKV
import app.transcribe.ui.DisplayConfig
import app.transcribe.ui.UiUtils
import app.view.util.ViewUtils

class GuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewUtils.applyWindowStyle(this, 5)

        // The return is needed so that, after finish(), onCreate does not go on to build and set
        // the guide content.
        if (MMKV.defaultMMKV().decodeBool("new_user_guide")) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }

        UiUtils.forcePortrait(this)

        // The reflective path needs the named class to be present, to have a constructor taking a
        // Context and to extend ViewContainer, or onCreate throws.
        val root = if (DisplayConfig.isFreeBuild) {
            // The free variant ships its own guide container, loaded by class name
            Class.forName("free.talent.lect_mate.guide.GuideViewContainer")
                .getConstructor(Context::class.java)
                .newInstance(this) as ViewContainer
        } else {
            ViewContainer(this).apply { addLayout(GuidePrivacyLayout(context)) }
        }
        setContentView(root)
    }

    companion object
}
