/*
 * Builds a subscription screen as a custom layout: a background image with a scrim, a close
 * button, a title, a feature table comparing a basic column with a pro column, two plan options
 * with a discount badge, a confirm button and a footer. onMeasure sizes every child, and onLayout
 * places each child by hand, below or beside views already placed. Before placing, onLayout
 * rescales the top and bottom margins so the spaced views fill the height. updateFirstSku stores
 * the first plan's price in monthlyPrice, and updateSecondSku reads it to show a per-week price
 * and the percent-off badge, so the first SKU must be set before the second for the badge to
 * appear. Clicking an option keeps exactly one option selected and keeps currentSku matching it.
 */
package com.youdao.record.subscription.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import billing.Sku
import com.google.android.material.button.MaterialButton
import quota.UsageTracker
import styles.IconStyle
import styles.OptionTextStyle
import styles.RowHeaderStyle
import styles.RowLabelStyle
import styles.RowValueStyle
import youdao.smart.voice.recorder.memo.transcribe.free.R
import kotlin.math.roundToInt

/**
 * @desc：付费页面E
 */
class VipLayoutE(context: Context) : AbsVipLayout(context) {
    /**
     * Column widths and row heights of the feature table.
     */
    private val leftColumnWidth = 90.dp()
    private val rightColumnWidth = 75.dp()
    private val textHeight = 45.dp()
    /**
     * rowGap is the height of each of the five table rows; the table background, the pro column
     * highlight and the row separators are all sized in multiples of it.
     */
    private val rowGap = 50.dp()

    private val backgroundImage = imageView(MATCH_PARENT, MATCH_PARENT) {
        setImageResource(R.drawable.bg_subscription_e)
        scaleType = ImageView.ScaleType.FIT_START
    }

    /**
     * A vertical gradient sits under a flat translucent fill in one LayerDrawable, so the scrim
     * darkens the whole background image and adds a gradient at the top.
     */
    private val scrimOverlay = view(MATCH_PARENT, MATCH_PARENT) {
        val topGradient = GradientDrawable().apply {
            setColors(
                intArrayOf(
                    Color.parseColor("#3200080F"),
                    Color.parseColor("#00080F")
                )
            )
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
        val bottomOverlay = GradientDrawable().apply {
            setColor(ColorStateList.valueOf(Color.parseColor("#48000000")))
        }
        background = LayerDrawable(arrayOf(topGradient, bottomOverlay))
    }

    private var monthlyPrice: Float? = null
    private val closeButton: AppCompatImageView = imageView {
        setMargins(top = 32.dp())
        val padding = 20.dp()
        setPadding(padding, padding, padding, padding)
        setImageResource(R.drawable.ic_close)
        applyRipple()
    }
    private val titleText = textView(MATCH_PARENT, 40.dp()) {
        setMargins(top = 90.dp())
        setPadding(16.dp(), 0, 16.dp(), 0)
        setText(R.string.get_all_pro_features)
        textSize = 29f
        setTextColor(Color.WHITE)
        setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
        gravity = Gravity.CENTER
        includeFontPadding = false
        TextViewCompat.setLineHeight(this, 29)
    }
    private val featuresText = textView(MATCH_PARENT, textHeight) {
        val topMargin = 44.dp()
        val horizontalMargin = 16.dp()
        // The right margin reserves room for the basic and pro header columns, so the MATCH_PARENT
        // width, measured with margins, leaves only the feature-name column. For example, on a
        // 360dp-wide screen the text is 360 - 16 - 16 - 90 - 75 = 163dp wide.
        setMargins(
            horizontalMargin,
            topMargin,
            horizontalMargin + leftColumnWidth + rightColumnWidth
        )
        val padding = 10.dp()
        setPadding(padding, 0, padding, 0)
        setText(R.string.features)
        textSize = 17f
        setTextColor(Color.WHITE)
        setFont(R.font.gilroy_semibold)
        gravity = Gravity.CENTER_VERTICAL
    }

    private val basicText = textView(leftColumnWidth, textHeight) {
        text = buildIconLabel(R.string.basic, R.drawable.ic_basic)
        textSize = 17f
        setTextColor(Color.WHITE)
        setFont(R.font.gilroy_semibold)
        gravity = Gravity.CENTER
    }

    /**
     * Rounded background behind the five table rows. Its left edge is also the x origin for every
     * feature cell and row separator in onLayout.
     */
    private val divider = view(MATCH_PARENT, rowGap * 5) {
        setMargins(left = 16.dp(), right = 16.dp())
        roundedBackground(
            10.dpF(),
            color = Color.parseColor("#8E000000")
        )
    }

    /**
     * Highlights the pro column from its header down through all five rows (45dp + 5 × 50dp).
     * onLayout places it at basicText.right, the same x as proText.
     */
    private val columnDivider = view(rightColumnWidth, textHeight + rowGap * 5) {
        setMargins(right = 16.dp())
        roundedBackground(
            10.dpF(),
            color = Color.parseColor("#2881CFFA")
        )
    }

    /**
     * Four separators for the five rows; each is drawn at the boundary below rows 0 to 3.
     */
    private val rowDividers = Array(4) { createSeparator() }

    private val proText = textView(rightColumnWidth, textHeight) {
        text = buildIconLabel(R.string.pro, R.drawable.ic_pro)
        textSize = 17f
        setTextColor(Color.WHITE)
        setFont(R.font.gilroy_semibold)
        gravity = Gravity.CENTER
    }
    /**
     * Fifteen cells in row-major order, three per row: feature name, basic value and pro value. A
     * pro cell with no text becomes an icon, so the last three rows show the pro icon in place of
     * a value. The first row's pro value uses a 10sp size to leave room for approxText below it.
     */
    private val featureCells = listOf(
        createRow(0, context.getString(R.string.monthly_transcription)),
        createRow(1, context.getString(R.string.n_mins, UsageTracker.free.getMonthAudioMinutesLimit())),
        createRow(2, context.getString(R.string.n_mins, UsageTracker.pro.getMonthAudioMinutesLimit()), textSize = 10f),
        createRow(0, context.getString(R.string.real_time_transcription)),
        createRow(1, context.getString(R.string.n_mins, UsageTracker.getSingleAudioMinutesLimit())),
        createRow(2, context.getString(R.string.unlimited)),
        createRow(0, context.getString(R.string.rating_title_4)),
        createRow(1, "-"),
        createRow(2, iconRes = R.drawable.ic_item_pro),
        createRow(0, context.getString(R.string.rating_title_3)),
        createRow(1, "-"),
        createRow(2, iconRes = R.drawable.ic_item_pro),
        createRow(0, context.getString(R.string.multiple_language_accents)),
        createRow(1, "-"),
        createRow(2, iconRes = R.drawable.ic_item_pro)
    )

    /**
     * Sits inside the bottom of the first row's pro cell, under the pro monthly minutes.
     */
    private val approxText = textView {
        text = "≈ ${context.getString(R.string.approach_5h)}"
        textSize = 9f
        setTextColor(Color.WHITE)
    }

    private val restoreText = textView {
        setMargins(top = 12.dp())
        val padding = 6.dp()
        setPadding(padding, padding, padding, padding)
        setText(R.string.restore_purchases)
        textSize = 12f
        setTextColor(Color.parseColor("#AAAAAA"))
        underline()
    }
    private val monthlyOption = textView(MATCH_PARENT, 50.dp(), OptionTextStyle).apply {
        val sideMargin = 38.dp()
        setMargins(sideMargin, 12.dp(), sideMargin)
    }
    private val yearlyOption = textView(MATCH_PARENT, 50.dp(), OptionTextStyle).apply {
        val sideMargin = 38.dp()
        setMargins(sideMargin, 8.dp(), sideMargin)
    }

    /**
     * The negative margins make the badge overhang the yearly option's top-right corner. It stays
     * GONE until updateSecondSku can compute a discount.
     */
    private val priceOffBadge = textView {
        setMargins(top = (-5).dp(), right = (-5).dp())
        setBackgroundResource(R.drawable.ic_price_off)
        setFont(R.font.gilroy_semibold)
        setTextColor(Color.parseColor("#714514"))
        textSize = 12f
        gravity = Gravity.CENTER
        visibility = View.GONE
    }
    private val confirmButton = materialButton(MATCH_PARENT, 60.dp()) {
        setText(R.string.guide_continue)
        val horizontalInset = 38.dp()
        val verticalInset = 20.dp()
        setMargins(horizontalInset, verticalInset, horizontalInset, verticalInset)
        cornerRadius = 30.dp()
    }
    private val ruleText = textView(MATCH_PARENT, WRAP_CONTENT) {
        setMargins(top = 16.dp(), bottom = 12.dp())
        setText(R.string.cancel_anytime)
        textSize = 15f
        setTextColor(Color.WHITE)
        setFont(R.font.gilroy_semibold)
        setPadding(16.dp(), 0, 16.dp(), 0)
        gravity = Gravity.CENTER
    }

    /**
     * These overrides give the base class the rule, restore, confirm and close views and the
     * animator that it wires up.
     */
    override val tvRule: AppCompatTextView
        get() = ruleText

    override val tvRestore: AppCompatTextView
        get() = restoreText

    override val btnConfirm: MaterialButton
        get() = confirmButton

    override val btnClose: AppCompatImageView
        get() = closeButton

    override val animator: Animator
        get() = rotationAnimator

    init {
        // The second option starts selected
        yearlyOption.isSelected = true
        // Each click selects the tapped option, deselects the other and points currentSku at the
        // matching SKU.
        monthlyOption.onClick {
            it.isSelected = true
            yearlyOption.isSelected = false
            currentSku = firstSku
        }
        yearlyOption.onClick {
            it.isSelected = true
            monthlyOption.isSelected = false
            currentSku = secondSku
        }

        setBackgroundColor(Color.BLACK)
    }

    /**
     * Declared after init, so it is created only after the click listeners are attached; the
     * animator getter returns this instance.
     */
    private val rotationAnimator: ObjectAnimator = createTranslationShakeAnimator()

    override fun formatSku(sku: Sku): CharSequence {
        // The rule text is the same cancel-anytime string whatever SKU is passed.
        return getString(R.string.cancel_anytime)
    }

    /**
     * Update first (weekly) SKU
     */
    override fun updateFirstSku(sku: Sku) {
        this.firstSku = sku
        // The repeated animation starts as soon as the first SKU arrives.
        playRepeatedAnimation(interval = 200, delay = 2680)
        // A non-null price here is what lets updateSecondSku compute the per-week price comparison
        // and the badge.
        this.monthlyPrice = sku.priceValue()
        monthlyOption.text = when {
            monthlyPrice != null -> buildWeeklyLabel(sku, sku.priceText())
            else -> buildPlanLabel(sku)
        }
    }

    /**
     * Update second (yearly) SKU
     */
    override fun updateSecondSku(sku: Sku) {
        this.secondSku = sku
        // currentSku follows this SKU because the yearly option starts selected.
        this.currentSku = sku

        // Matches each run of digits, dots and commas in the formatted price, so the number can be
        // swapped out while the currency text around it is kept.
        val priceNumber = "[\\d.,]+".toRegex()
        val matcher = priceNumber.toPattern().matcher(sku.priceText())

        val priceValue = sku.priceValue()
        val weeklyPrice = monthlyPrice
        // Without both numeric prices, the option shows the plain plan label and the badge stays
        // hidden.
        if (weeklyPrice == null || priceValue == null) {
            this.yearlyOption.text = buildPlanLabel(sku)
            return
        }

        // The yearly price divided by 52 replaces the number in the price text, formatted with
        // grouping and two decimals. For example, "$52.00" with a value of 52.0 becomes "$1.00"
        // and is labelled per week.
        this.yearlyOption.text = buildWeeklyLabel(sku, matcher.replaceAll(String.format("%,.2f", priceValue / 52.0f)))

        // This is the weekly equivalent scaled by 100, so dividing by the weekly price gives a
        // percentage. For example, a yearly price of 52 and a weekly price of 4.99 give 100 / 4.99
        // = 20.04, which truncates to 20, so the badge shows 80 off.
        val yearlyPricePerWeek = priceValue * 100.0f / 52.0f
        val offPercentage = 100 - (yearlyPricePerWeek / weeklyPrice).toInt()
        priceOffBadge.apply {
            visibility = View.VISIBLE
            text = context.getString(R.string.price_off, offPercentage)
        }
    }

    /**
     * Produces "1 <display name>" in bold at 1.38x size, then four spaces and
     * "<priceText>/<Week>", with the week word capitalized.
     */
    private fun buildWeeklyLabel(sku: Sku, priceText: String): SpannableStringBuilder {
        val result = SpannableStringBuilder()

        // Load and prepare price text
        val unitName = sku.displayName(context).replaceFirstChar { it.uppercase() }
        val priceLine = "1 $unitName"
        val highlightedPriceLine = SpannableString(priceLine).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, priceLine.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.38f), 0, priceLine.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        result.append(highlightedPriceLine)


        val frequency = getString(R.string.week_lowercase).replaceFirstChar { it.uppercase() }
        val spacing = "    "
        val billingCycle = "$frequency"
        val suffix = "$spacing$priceText/$billingCycle"
        result.append(suffix)

        return result
    }

    /**
     * Same bold heading as buildWeeklyLabel, but the suffix uses the SKU's full price and its own
     * display name as the period.
     */
    private fun buildPlanLabel(sku: Sku): SpannableStringBuilder {
        val result = SpannableStringBuilder()

        // Load and prepare price text
        val unitName = sku.displayName(context).replaceFirstChar { it.uppercase() }
        val priceLine = "1 $unitName"
        val highlightedPriceLine = SpannableString(priceLine).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, priceLine.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.38f), 0, priceLine.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        result.append(highlightedPriceLine)

        result.append("""    ${sku.priceText()}/$unitName""")
        return result
    }

    // ============ Layout helpers ============

    private fun createRow(column: Int, text: String = "", iconRes: Int = 0, textSize: Float? = null): View {
        // Column 0 is the feature name, column 1 the basic value, and any other column the pro
        // value. For the pro column, empty text selects an icon cell using iconRes.
        return when (column) {
            0 -> textView(MATCH_PARENT, rowGap, RowHeaderStyle(this, text))
            1 -> textView(leftColumnWidth, rowGap, RowLabelStyle(text))
            else -> if (text == "") imageView(rightColumnWidth, rowGap, IconStyle(iconRes))
            else textView(rightColumnWidth, rowGap, RowValueStyle(text, textSize))
        }
    }

    private fun buildIconLabel(textRes: Int, iconRes: Int): SpannableString {
        // Load icon (use context from the view)
        val icon = getDrawable(iconRes).apply {
            // ImageSpan draws the drawable using its bounds, so they are set to the intrinsic size
            // first.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        return SpannableString("- ${getString(textRes)}").apply {
            // The leading "-" is a placeholder character that the icon span covers, producing
            // "<icon> <text>".
            setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


    // ============ View layout ============

    private fun createSeparator(): View = view(MATCH_PARENT, 0.5.dp()) {
        setMargins(left = 16.dp(), right = 16.dp())
        setBackgroundColor(Color.WHITE)
        alpha = 0.2f
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val height = b - t


        // Views whose vertical margins are scaled to share the height left over
        val spacing = listOf(
            titleText,
            featuresText,
            tvRestore,
            monthlyOption,
            yearlyOption,
            btnConfirm,
            tvRule
        )
        // Height left for margins after the spaced views and the five table rows. The header row
        // is not subtracted here.
        val spacingSum = height - (spacing.sumOf { it.measuredHeight } + rowGap * 5)

        val marginSum = spacing.sumOf {
            ((it.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) +
                    ((it.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
        }

        if (marginSum != 0) {
            // Every top and bottom margin is multiplied by the ratio of leftover height to current
            // margin total. For example, 150px left over with 300px of margins gives 0.5, so a
            // 90px top margin becomes 45px. Because the scaled margins are written back, a later
            // pass with unchanged sizes gives a factor near 1. The zero check avoids dividing by
            // zero.
            val factor = spacingSum * 1f / marginSum
            // closeButton is rescaled too, but its measured height is not part of the leftover.
            val adjustableViews = spacing + listOf(closeButton)
            adjustableViews.forEach { child ->
                child.setMargins(
                    (child.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                    (((child.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) * factor).roundToInt(),
                    (child.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                    (((child.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0) * factor).roundToInt()
                )
            }
        }
        // Background
        backgroundImage.placeWithGravity(0, 0, Gravity.CENTER_HORIZONTAL)
        scrimOverlay.placeAt(0, 0)

        // Close button
        closeButton.placeWithGravity(
            (closeButton.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
            (closeButton.layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
            Gravity.END
        )

        // Title & column headers
        titleText.placeWithGravity(
            0,
            titleText.layoutParams.run {
                (this as? MarginLayoutParams)?.topMargin ?: 0
            },
            Gravity.START
        )
        // Placed with moveTo relative to titleText.bottom, so the title must be laid out first;
        // the header cells that follow take their x from this view's right edge.
        featuresText.moveTo(
            (featuresText.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
            titleText.bottom + ((featuresText.layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
        )
        basicText.moveTo(featuresText.right, featuresText.top)
        proText.moveTo(basicText.right, featuresText.top)

        // Feature comparison table
        divider.placeWithGravity(
            (divider.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
            featuresText.bottom,
            Gravity.START
        )

        columnDivider.moveTo(basicText.right, featuresText.top)

        // Separator i sits at divider.top + (i + 1) × rowGap, which is the lower edge of row i.
        rowDividers.forEachIndexed { index, line ->
            line.placeAt(divider.left, (index + 1) * rowGap + divider.top)
        }
        // Cell n goes in row n / 3. The first cell of each row starts at the table's left edge,
        // and the others start at the previous cell's right edge. For example, cell 7 is row 2,
        // placed right of cell 6 at divider.top + 2 × rowGap.
        featureCells.forEachIndexed { index, cell ->
            cell.moveTo(
                if (index % 3 == 0) divider.left else featureCells[index - 1].right,
                divider.top + (index / 3) * rowGap
            )
        }
        // Approximation note inside the bottom of the third cell
        approxText.moveTo(
            featureCells[2].centerX() - approxText.measuredWidth / 2,
            featureCells[2].bottom - 18.dp()
        )
        // Options / CTA / footer
        restoreText.placeWithGravity(
            0,
            divider.bottom + ((restoreText.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
            Gravity.CENTER_HORIZONTAL
        )

        // From here down, each view's y comes from the bottom of the view above plus its scaled
        // top margin, so the order of these calls matters.
        monthlyOption.placeWithGravity(
            ((monthlyOption.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0),
            tvRestore.bottom + ((monthlyOption.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
            Gravity.START
        )
        yearlyOption.placeWithGravity(
            ((yearlyOption.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0),
            monthlyOption.bottom + ((yearlyOption.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
            Gravity.START
        )
        // Right-aligned to the yearly option. It is not in the rescaled list, so its -5dp top
        // margin stays fixed and the badge keeps poking above the option.
        priceOffBadge.moveTo(
            yearlyOption.right - priceOffBadge.measuredWidthOf(),
            yearlyOption.top + ((priceOffBadge.layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
        )
        confirmButton.placeWithGravity(
            ((confirmButton.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0),
            yearlyOption.bottom + ((confirmButton.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
            Gravity.START
        )

        ruleText.placeWithGravity(
            0,
            confirmButton.bottom + ((ruleText.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
            Gravity.CENTER_HORIZONTAL
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every child except the background is measured with its margins against the parent's
        // specs, which is what gives featuresText its reduced width.
        children.filter { it != backgroundImage }.forEach {
            measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }

        // Background keeps the 1307:750 image ratio at full width.
        val height = View.MeasureSpec.getSize(widthMeasureSpec) * 1307 / 750
        // For example, a 750px-wide spec gives the background an exact height of 1307px. FIT_START
        // then draws the image from the top.
        measureChild(
            backgroundImage,
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
