/*
 * Shows the interface-language picker: an icon, a title and a list of every LanguageItem, with the
 * stored choice located by index. Unlike the audio layout it is a plain ViewGroup and registers no
 * observer, so its view model is created only when first read. Measure and layout stack the icon,
 * title and list the same way.
 */
package com.cydetro.record.more.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import app.view.util.createImageView
import app.view.util.createIcon
import app.view.util.createTextView
import languages.LanguageItem
import app.view.util.layoutAligned
import app.view.util.outerHeight
import attribution.AttributionInfo
import app.settings.ui.ConfigFactory
import app.settings.ui.InterfaceLanguageListInit
import app.view.util.createRecyclerView

class InterfaceLanguageLayout(context: Context) : ViewGroup(context) {

    /**
     * The cast to ComponentActivity runs at construction, so any other context throws there.
     */
    val viewModel by (context as ComponentActivity).viewModels<MainViewModel>(
        factoryProducer = ConfigFactory(context)
    )

    private val iconView = createIcon()
    private val titleText = createTextView(R.string.interface_language_title)
    val languages = LanguageItem.all
    // Position of the stored interface language, or -1 if none matches.
    val selectedIndex = languages.indexOfFirst {
        // The stored value is read again for each item checked until one matches; with nothing
        // stored, default_display_language is compared instead. If it matches the third item's
        // key, the index is 2.
        it.key == AttributionInfo.getString("interface_language", context.getString(R.string.default_display_language))
    }
    /**
     * Declared after languages and selectedIndex, so both are already set when
     * InterfaceLanguageListInit receives this.
     */
    private val languageList = createRecyclerView(init = InterfaceLanguageListInit(this))


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        iconView.layoutAligned(iconView.marginLeft, iconView.marginTop, Gravity.START)
        titleText.layoutAligned(titleText.marginLeft, iconView.bottom + titleText.marginTop, Gravity.START)
        languageList.layoutAligned(0, titleText.bottom + languageList.marginTop, Gravity.START)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(iconView, widthMeasureSpec, heightMeasureSpec)
        measureChild(titleText, widthMeasureSpec, heightMeasureSpec)
        // The list is measured with the icon and title outer heights already counted as used.
        measureChildWithMargins(languageList, widthMeasureSpec, 0, heightMeasureSpec, iconView.outerHeight + titleText.outerHeight)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    fun viewModel() = viewModel
}
