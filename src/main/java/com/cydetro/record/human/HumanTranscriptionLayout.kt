/*
 * Builds a hand-laid-out screen of label/value rows under an icon and title, with a single-line
 * text input, a time row, a price row, a footer image and a submit button. Construction creates
 * the children, sets their margins through applySizing and subscribes observer objects to an
 * activity-scoped view model; those observers push data back through bindAudioItem and bindDetail.
 * onMeasure measures each child with its margins, and onLayout then scales vertical margins down
 * when height is short and places every child by hand. Portrait uses one column, landscape splits
 * rows into two halves, so applySizing reruns on configuration change.
 */
package com.cydetro.record.human

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.lifecycle.Observer
import audio.store.AudioItem
import app.ui.LoadingDialog
import app.transcribe.ui.UiUtils.formatDuration
import app.view.util.centerY
import app.view.util.color
import app.view.util.halfMeasuredHeight
import app.view.util.halfMeasuredWidth
import app.view.util.layoutAligned
import app.view.util.outerHeight
import app.view.util.setMargins
import human.ui.ImageViewStyler
import human.ui.ImeDoneListener
import human.ui.LoadingStateObserver
import human.ui.NotLayoutViewPredicate
import human.ui.ProgressMessageFormatter
import human.ui.SelectedTextStyler
import human.ui.SubmitButtonSetup
import human.ui.SubmitResultHandler
import human.ui.TitleTextStyler
import human.ui.TranscriptionDetailHandler
import human.ui.PriceEstimate as TranscriptionPrice
import human.ui.TranscriptionResultHandler
import human.ui.TranscriptionViewModel
import human.ui.UnselectedTextStyler
import app.view.util.applyRoundRect
import app.view.util.createImageView
import app.view.util.createTextView
import app.view.util.dp
import app.view.util.dpFloat
import app.view.util.isLandscape
import app.ui.extensions.screenWidth
import app.view.util.createButton
import app.view.util.createIcon
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class HumanTranscriptionLayout(context: Context) : ViewGroup(context) {
    /**
     * The delegate is lazy and casts the view's context, so this view must be built with a
     * ComponentActivity context, or the first access in init throws ClassCastException; the view
     * model is shared with the activity.
     */
    private val viewModel: TranscriptionViewModel by (this.context as ComponentActivity).viewModels()
    /**
     * Keeps the last non-null item passed to setAudio; a null update leaves it unchanged.
     */
    private var audio: AudioItem? = null
    private val icon = createIcon() 
    private val title = createTextView(styler = TitleTextStyler)
    private val hintInput: AppCompatEditText =
        AppCompatEditText(context).apply {
            applyRoundRect(5.dpFloat, 1.dp, color(2131099691))
            setHint(2131951991)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(16.dp, 0, 16.dp, 0)
            setTextColor(color(2131100472))
            setHintTextColor(color(2131100475))
            textSize = 16F
            addView(this)

            setSingleLine(true)
            imeOptions = EditorInfo.IME_ACTION_DONE
            // The Done key of this single-line field is handled by ImeDoneListener.
            setOnEditorActionListener(ImeDoneListener(this)) // 绑定 ImeDoneListener
        }
    private val timeText = createLabelView(layoutHeight = 48.dp)
    private val priceText = createLabelView(layoutHeight = 40.dp)
    /**
     * Even indexes hold labels and each following odd index holds that label's value. onLayout
     * depends on these exact positions (8 input label, 9 input, 10 and 11 time, 12 and 13 price),
     * so inserting or reordering entries shifts the layout.
     */
    private val rows = arrayOf<TextView>(
        createLabel(labelRes = 2131951992),
        createLabelView(),
        createLabel(labelRes = 2131951987),
        createLabelView(),
        createLabel(labelRes = 2131951994),
        createLabelView(hintRes = 2131951870),
        createLabel(labelRes = 2131951993),
        createLabelView(hintRes = 2131951988),
        createLabel(labelRes = 2131951990),
        hintInput,
        createLabel(labelRes = 2131951989),
        timeText,
        createLabel(labelRes = 2131951996),
        priceText,
    )

    private val footerIcon = createImageView(styler = ImageViewStyler)
    private val submitButton = createButton(
        styler = SubmitButtonSetup(this),
    )

    private val loadingHelper = LoadingDialog(context)
    val loadingDialog get() = loadingHelper
    /** The e-mail typed in, sent with the order. */
    val email get() = hintInput.text?.toString().orEmpty()

    init {
        // Margins are set before the observers are attached, so they already exist when the first
        // measure pass runs.
        applySizing()
        val lifecycleOwner = context as ComponentActivity
        // Each observer is tied to the activity lifecycle, so updates stop once the activity is
        // destroyed.
        viewModel.result.observe(lifecycleOwner, Observer(TranscriptionResultHandler(this)))
        viewModel.detail.observe(lifecycleOwner, Observer(TranscriptionDetailHandler(this)))
        viewModel.loading.observe(lifecycleOwner, Observer(LoadingStateObserver(this, context)))
        viewModel.progressMessage.observe(lifecycleOwner, Observer(ProgressMessageFormatter(this)))
        viewModel.submitResult.observe(lifecycleOwner, Observer(SubmitResultHandler(this)))
    }

    private fun setAudio(audio: AudioItem?) {
        audio ?: return
        this.audio = audio

        // Indexes 1 and 3 are the value views of the first two labels.
        rows[1].text = audio.language
        rows[3].text = formatDuration(audio.durationMillis)
    }

    private fun setPrice(price: TranscriptionPrice?) {
        price ?: return
        // Locale.ENGLISH keeps the digits Latin whatever the device locale; the time zone is the
        // device default.
        val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            .format(Date(price.timestamp))
        val time = context.getString(2131951986, price.processDuration)
        timeText.text = "$stamp\n$time"

        priceText.setTextColor(color(2131100472))
        priceText.textSize = 10F
        // The total is bold and 1.6 times the base 10sp size, e.g. totalPrice 12.5 gives "$12.50".
        val styleTotal = SpannableString("\$%.2f".format(price.totalPrice)).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.6F), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Produces the smaller second line, e.g. unitPrice 0.8 gives "$0.80/" followed by the unit
        // string, a comma and the minimum-price text formatted with two decimals.
        val styleUnit = "\$%.2f/%s, %s".format(
            price.unitPrice,
            context.getString(2131952114),
            context.getString(2131951995, "%.2f".format(price.minimumPrice))
        )
        priceText.text = SpannableStringBuilder().apply {
            append(styleTotal)
            append("\n")
            append(styleUnit)
        }
    }

    fun createLabelView(hintRes: Int = 0, layoutHeight: Int = WRAP_CONTENT): AppCompatTextView {
        return createTextView(
            width = WRAP_CONTENT,
            height = layoutHeight,
            styler = SelectedTextStyler(hintRes),
        )
    }

    fun createLabel(labelRes: Int): AppCompatTextView {
        return createTextView(
            styler = UnselectedTextStyler(labelRes),
        )
    }

    /**
     * Runs from init and again from onConfigurationChanged, overwriting earlier margins, since the
     * input and button widths depend on orientation.
     */
    fun applySizing() {
        title.setMargins(left = 40.dp)
        rows.forEach { view ->
            if (view.tag == 0) {
                view.setMargins(left = 32.dp, top = 22.dp)
            } else if (view.tag == 1) {
                view.setMargins(left = 4.dp, top = 22.dp, right = 32.dp,)
            }
        }

        hintInput.run {
            layoutParams = MarginLayoutParams(
                when {
                    // In landscape the input takes half the screen minus 64dp, e.g. 2000px wide at
                    // density 2 gives 1000 - 128 = 872px.
                    isLandscape -> screenWidth / 2 - 64.dp
                    else -> MATCH_PARENT
                },
                48.dp
            )
            setMargins(
                left = 32.dp,
                top = 6.dp,
                right = 32.dp,
            )
        }

        // The negative bottom margin is counted in onLayout's margin total in portrait, lowering
        // the sum that decides whether margins get scaled.
        footerIcon.setMargins(
            top = 10.dp,
            bottom = -10.dp,
        )

        submitButton.run {
            layoutParams = MarginLayoutParams(
                when {
                    isLandscape -> screenWidth / 2 - 32.dp
                    else -> MATCH_PARENT
                },
                48.dp
            )
            setMargins(
                left = 16.dp,
                top = 30.dp,
                right = 16.dp,
                bottom = 30.dp,
            )
        }
    }

    /** 配置变化时重新计算各子视图的尺寸与边距。 */
    override fun onConfigurationChanged(newConfig: Configuration) {
        applySizing()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val landscape = isLandscape
        // These views form the vertical stack that must fit; in landscape only the right-hand
        // column is counted, because the left half restarts at the title.
        val measuredViews = if (landscape) {
            sequenceOf<View>(icon, rows[8], rows[9], rows[10], rows[11], rows[13], submitButton)
        } else {
            sequenceOf<View>(
                icon, rows[0], rows[2], rows[4], rows[6], rows[8], rows[9], rows[10],
                rows[11], rows[12], submitButton, footerIcon,
            )
        }
        val usedHeight = measuredViews.sumOf { it.measuredHeight }
        val randomSpaceHeight = b - t - usedHeight
        val allMargins = measuredViews.sumOf { it.marginTop + it.marginBottom }
        // 剩余高度容不下全部上下边距时，按比例压缩子视图的上下边距
        if (allMargins != 0 && randomSpaceHeight <= allMargins) {
            // Example: 300px left over against 400px of margins gives 0.75, so a 20px top margin
            // becomes 15px.
            val percentage = (1F * randomSpaceHeight) / allMargins
            // The scaled margins are written back to the layout params, so they persist until
            // applySizing resets them.
            children.filter(NotLayoutViewPredicate(this)).forEach { view ->
                view.setMargins(
                    left = view.marginLeft,
                    top = (percentage * view.marginTop).roundToInt(),
                    right = view.marginRight,
                    bottom = (percentage * view.marginBottom).roundToInt(),
                )
            }
        }

        icon.layoutAligned(icon.marginLeft, icon.marginTop, Gravity.START)
        // Vertically centers the title on the icon.
        title.layoutAligned(title.marginLeft, icon.centerY - title.halfMeasuredHeight, Gravity.START)

        var offsetY = title.bottom
        val halfWidth = if (isLandscape) (r - l) / 2 else 0
        var offsetX = 0
        rows.forEachIndexed { index, view ->
            if (index == 8) {
                if (isLandscape) {
                    offsetY = title.bottom
                    footerIcon.layoutAligned(
                        halfWidth / 2 - footerIcon.halfMeasuredWidth,
                        rows[6].bottom + footerIcon.marginTop,
                        Gravity.START
                    )
                } else {
                    offsetY += footerIcon.outerHeight
                    footerIcon.layoutAligned(0, rows[6].bottom + footerIcon.marginTop, Gravity.CENTER_HORIZONTAL)
                }
                offsetX = halfWidth
            }

            when {
                index % 2 == 0 -> {
                    view.layoutAligned(view.marginLeft + offsetX, view.marginTop + offsetY, Gravity.START)
                    // Labels 8 and 10 sit above their values; the other labels share a line with
                    // their value, so offsetY does not advance.
                    if (index == 8 || index == 10) {
                        offsetY = view.bottom
                    }
                }
                else -> {
                    // Values are passed END gravity with an x of halfWidth minus offsetX plus the
                    // right margin, so first-block values in landscape get halfWidth and
                    // second-block values get only the margin.
                    view.layoutAligned(halfWidth - offsetX + view.marginRight, offsetY + view.marginTop, Gravity.END)
                    offsetY = view.bottom
                }
            }
        }

        // The button goes under the last row, offset by halfWidth, which puts it in the right half
        // in landscape.
        submitButton.layoutAligned(halfWidth + submitButton.marginLeft, offsetY + submitButton.marginTop, Gravity.START)
    }

    companion object {
        /**
         * These let the observer classes reach the private setters without exposing them as
         * instance members.
         */
        fun bindDetail(layout: HumanTranscriptionLayout, detail: TranscriptionPrice?) = layout.setPrice(detail)
        fun bindAudioItem(layout: HumanTranscriptionLayout, item: AudioItem?) = layout.setAudio(item)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach { child -> measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0) }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
