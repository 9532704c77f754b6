/*
 * Shows an audio-language screen with a back icon, a title below it and a language list filling
 * the rest. It gets the activity-scoped MainViewModel. As a lifecycle-aware view group, it
 * observes the audio language on its own lifecycle. Measurement gives the list only the height
 * left after the icon and title, and layout stacks the three in that order.
 */
package com.cydetro.record.more.ui

import android.content.Context
import android.view.Gravity
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.widget.LifecycleViewGroup
import app.view.util.createImageView
import app.view.util.createIcon
import app.view.util.createTextView
import languages.LanguageItem
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.resourceString
import app.settings.ui.ConfigSupplier
import app.settings.ui.RecyclerViewInit
import app.settings.ui.ViewModelObserver
import app.view.util.createRecyclerView

class AudioLanguageLayout(context: Context) : LifecycleViewGroup(context) {

    /**
     * The context must be a ComponentActivity, or the cast throws while the view is built; the
     * model is scoped to that activity.
     */
    val viewModel by (context as ComponentActivity).viewModels<MainViewModel>(
        factoryProducer = ConfigSupplier(context)
    )

    private val backIcon = createIcon()
    private val titleText = createTextView(R.string.app_more_audio_language_label)
    val translatedLabel = resourceString(R.string.app_more_business_uninstalled)
    /**
     * A getter that returns translatedLabel on every read, so both give the same string.
     */
    val recentTitle get() = translatedLabel
    val languageList = createRecyclerView(init = RecyclerViewInit(context))
    /**
     * Must be assigned before any read, or the read throws.
     */
    lateinit var languages: Array<LanguageItem>


    init {
        // The language observer is registered at construction and is bound to this view's
        // lifecycle.
        viewModel.audioLanguage.observe(this, ViewModelObserver(this, context, 0))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(backIcon, widthMeasureSpec, heightMeasureSpec)
        measureChild(titleText, widthMeasureSpec, heightMeasureSpec)

        // heightUsed is the icon and title outer heights, e.g. 150 + 120 = 270 px taken from the
        // available height before the list is sized.
        measureChildWithMargins(languageList, widthMeasureSpec, 0, heightMeasureSpec, backIcon.outerHeight + titleText.outerHeight)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        backIcon.layoutAligned(backIcon.marginLeft, backIcon.marginTop, Gravity.START)
        titleText.layoutAligned(titleText.marginLeft, backIcon.bottom + titleText.marginTop, Gravity.START)
        languageList.layoutAligned(0, titleText.bottom + languageList.marginTop, Gravity.START)
    }

    fun viewModel() = viewModel

}
