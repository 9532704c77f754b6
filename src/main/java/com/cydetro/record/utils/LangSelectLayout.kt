/*
 * Builds a rounded dialog body with a centred title and a language list beneath it. Under the list
 * is a centred confirm row, with a thin divider on its top edge and a progress bar centred on the
 * same row. onMeasure measures the fixed rows first, so the list can be measured with their
 * heights counted as used space. onLayout then chains each view off the edge of one placed before
 * it. The companion's show builds this layout, wires the confirm row to a StartUploadClickAction,
 * shows it in an AlertDialog and logs an analytics event. At construction, if there is no network,
 * a toast is shown on a MainActivity's container.
 */
package com.cydetro.record.utils

import analytics.AnalyticsLogger
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import app.transcribe.ui.LanguageItem
import app.transcribe.ui.StartUploadClickAction
import kotlin.jvm.internal.Ref
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.ViewGroup
import com.cydetro.record.R
import com.cydetro.record.home.MainActivity
import com.cydetro.record.home.ToastView
import com.cydetro.record.home.ViewContainer
import app.view.util.DimenUtils
import transcribe.DividerViewInit
import app.transcribe.ui.EmptyHintStyle
import app.transcribe.ui.EmptyTitleStyle
import app.transcribe.ui.LanguageAdapter
import app.transcribe.ui.LanguageDiffCallback
import app.transcribe.ui.LanguageListInit
import app.transcribe.ui.ProgressBarStyle
import app.transcribe.ui.UiUtils
import app.view.util.ViewUtils

class LangSelectLayout(context: Context) : ViewGroup(context) {
    private val titleView = DimenUtils.createTextView(this, styler = EmptyHintStyle)
    private val dividerView = DimenUtils.createView(
        width = LayoutParams.MATCH_PARENT,
        height = DimenUtils.dpToPx(0.5),
        parent = this,
        styler = DividerViewInit
    )
    private val descriptionView = DimenUtils.createTextView(this, styler = EmptyTitleStyle)
    private val progressBar = DimenUtils.createProgressBar(
        width = DimenUtils.dpToPx(32),
        height = DimenUtils.dpToPx(32),
        parent = this,
        styler = ProgressBarStyle
    )
    /**
     * ColorStateList takes the first state set that matches, so selected views get primary. The
     * negated attribute matches every view that is not selected, and those get secondary_text.
     */
    val textColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        ), intArrayOf(
            ViewUtils.getColorCompat(this, R.color.primary),
            ViewUtils.getColorCompat(this, R.color.secondary_text)
        )
    )
    /**
     * adapter and languageAdapter both return this same instance.
     */
    private val listAdapter = LanguageAdapter(this, context, LanguageDiffCallback())
    val adapter get() = listAdapter
    val languageAdapter get() = listAdapter
    /** The description row is the confirm button; the progress bar over it shows while the audio is read. */
    val confirmView get() = descriptionView
    val loadingView get() = progressBar
    private val recyclerView = DimenUtils.createRecyclerView(
        width = LayoutParams.WRAP_CONTENT,
        height = LayoutParams.WRAP_CONTENT,
        parent = this,
        styler = LanguageListInit(this)
    )

    /**
     * Each step depends on the one before: the list starts at the title's bottom, and the confirm
     * row starts at the list's bottom. The divider takes the row's top. The bar's top is the row's
     * centre minus half its own height. For example, a centre at 420 and a 64px bar give a top of
     * 388.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        ViewUtils.layoutAligned(0, 0, Gravity.CENTER_HORIZONTAL, titleView)
        ViewUtils.layoutAtStart(recyclerView, 0, titleView.bottom)
        ViewUtils.layoutAligned(0, recyclerView.bottom, Gravity.CENTER_HORIZONTAL, descriptionView)
        ViewUtils.layoutAtStart(dividerView, 0, descriptionView.top)
        ViewUtils.layoutAligned(
            0,
            ViewUtils.centerY(descriptionView) - ViewUtils.halfHeight(progressBar),
            Gravity.CENTER_HORIZONTAL,
            progressBar
        )
    }

    /**
     * The list gets the title's and description's outer heights as used height, so it cannot claim
     * their space. Under AT_MOST 1000 with rows of 60 and 56, the list has at most 884. The final
     * height is the list's height plus those two rows, not resolved against the spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(progressBar, widthMeasureSpec, heightMeasureSpec)
        measureChildWithMargins(titleView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(descriptionView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        measureChildWithMargins(dividerView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        val top = ViewUtils.getOuterHeight(titleView) + ViewUtils.getOuterHeight(descriptionView)
        measureChildWithMargins(recyclerView, widthMeasureSpec, 0, heightMeasureSpec, top)
        setMeasuredDimension(widthMeasureSpec, recyclerView.measuredHeight + top)
    }

    /**
     * The 12dp rounded background and the MATCH_PARENT params are set before the dialog takes the
     * view. The toast appears only when the context is a MainActivity whose container is non-null.
     * Otherwise nothing happens.
     */
    init {
        DimenUtils.roundedCornerBackground(
            this,
            DimenUtils.dpToPxFloat(12),
            color = ViewUtils.getColorCompat(this, R.color.background)
        )
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        if (!UiUtils.isNetworkAvailable(context)) {
            val ac = context as? MainActivity
            val parentView: ViewContainer? = ac?.container
            parentView?.let(ToastView.animator::showToast)
        }
    }

    companion object {
        /** Opens the sheet for [uri]; confirming checks the audio's length and passes the choice on. */
        fun show(context: Context, uri: Uri, onSelected: (LanguageItem, Long) -> Unit) {
            val layout = LangSelectLayout(context)
            // The click action is built before the dialog exists and gets this empty reference.
            // The reference is filled before show, so it holds the dialog by the time the confirm
            // row can be tapped.
            val dialogRef = Ref.ObjectRef<AlertDialog?>()
            DimenUtils.setClickListener(layout.confirmView, StartUploadClickAction(layout, context, dialogRef, uri, onSelected))
            dialogRef.element = AlertDialog.Builder(context).setView(layout).create()
            dialogRef.element?.show()
            AnalyticsLogger.logEvent("transcription_language_box_show")
        }

        /**
         * An alias that forwards the same arguments to show.
         */
        fun handle(context: Context, uri: Uri, onSelected: (LanguageItem, Long) -> Unit) = show(context, uri, onSelected)
    }
}
