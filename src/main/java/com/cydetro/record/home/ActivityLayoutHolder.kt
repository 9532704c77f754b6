/*
 * Chooses a guide or main layout from a stored MMKV flag at construction, then passes different
 * arguments to l0_2.w on attach depending on which one it holds.
 */
package com.cydetro.record.home

import android.content.Context
import android.view.ViewGroup
import com.cydetro.record.guide.GuideLayout
import com.tencent.mmkv.MMKV
import hb.l0_2

class ActivityLayoutHolder(context: Context) : ViewContainer(context) {
    companion object {
        private const val MMKV_GUIDE_KEY = "new_user_guide"
    }

    init {
        // Show the guide only on the very first launch, then the main layout
        val view:ViewGroup = if(!MMKV.defaultMMKV().decodeBool(MMKV_GUIDE_KEY)) {
            // The flag is set before the guide is built, so every later construction shows
            // MainLayout even if this guide is never finished.
            MMKV.defaultMMKV().putBoolean(MMKV_GUIDE_KEY, true)
            GuideLayout(context)
        } else
            MainLayout(context)
        a(view)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only child 0, the view passed to a in init, decides the arguments.
        when(getChildAt(0)) {
            is MainLayout -> l0_2.w(this, -1, 125)
            is GuideLayout -> l0_2.w(this, 0, 67)
        }
    }
}
