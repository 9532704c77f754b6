/*
 * Title text view set up once when it is built, with 16dp horizontal and 14dp vertical padding and
 * white 17sp text.
 */
package com.cydetro.record.audio.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.cydetro.record.R
import app.view.util.dp
import app.view.util.color

class RecordingTitle(context: Context) : AppCompatTextView(context) {

    init {
        run {
            val vPh = 16
            val vPv = 14
            setPadding(dp(vPh), dp(vPv), dp(vPh), dp(vPv))
            setTextColor(color(R.color.qmui_config_color_white))
            textSize = 17f
        }
    }
}
