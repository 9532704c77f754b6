// The app's view helpers called object-style (ViewUtils.x(view, ...), also from Java). DimenUtils
// and ButtonFactory are the same helpers under the callers' other names. Members delegate to the
// top-level helpers in ViewExt.kt.
package app.view.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import app.ui.extensions.enableDarkMode
import app.ui.extensions.isThemeDark
import app.ui.extensions.runInBackground
import app.ui.extensions.setBorderlessBackground
import app.ui.extensions.setSelectableBackground
import app.view.util.applyCommonStyle as singleLine
import app.view.util.getCenterY as centerYExt
import app.view.util.getColor as colorExt
import app.view.util.getDrawableCompat as drawableExt
import app.view.util.getHalfMeasuredHeight as halfHeightExt
import app.view.util.getResourceString as stringExt
import app.view.util.hideKeyboard as hideKeyboardExt
import app.view.util.layoutAligned as layoutAlignedExt
import app.view.util.outerHeight as outerHeightExt
import app.view.util.outerWidth as outerWidthExt
import app.view.util.setEdgeToEdgeStyle as edgeToEdge
import app.view.util.setFontWeight as fontWeightExt
import app.view.util.setMargins as marginsExt
import app.view.util.setOnClickAction as clickExt
import app.view.util.setRoundedBackground as roundedExt
import app.view.util.setTextStyle as textStyleExt
import app.view.util.setTopIcon as topIconExt
import app.view.util.showKeyboard as showKeyboardExt
import app.view.util.showToast as toastExt
import com.cydetro.common.ContextProvider
import com.google.android.material.button.MaterialButton

/**
 * ViewUtils is reached under these names from Kotlin only, since Java does not see typealiases.
 * There is one object and no separate state.
 */
typealias DimenUtils = ViewUtils
typealias ButtonFactory = ViewUtils

/**
 * Short names for the default layout sizes used by the builders.
 */
private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT

/** Bit i of a mask marks value i as left out: it keeps its current value. */
private fun Int?.unless(mask: Int, bit: Int): Int? = if (mask and (1 shl bit) != 0) null else this

/**
 * As a Kotlin object, Java reaches most members through ViewUtils.INSTANCE, and only
 * setEdgeToEdgeStyle is static. The member extensions work only where ViewUtils is an implicit
 * receiver.
 */
object ViewUtils {
    // ---- dp / sp
    fun dp(value: Number): Int = dpToPx(value)
    /**
     * The package-qualified name reaches the top-level function; an unqualified call would pick
     * this member and call itself without end.
     */
    fun dpToPx(value: Number): Int = app.view.util.dpToPx(value)
    fun toDp(value: Number): Int = dpToPx(value)
    /**
     * The Float aliases forward to dpToPxFloat, which keeps the fraction.
     */
    fun dpF(value: Number): Float = dpToPxFloat(value)
    fun dpFloat(value: Number): Float = dpToPxFloat(value)
    fun dimenValue(value: Number): Float = dpToPxFloat(value)
    /**
     * Qualified for the same reason as dpToPx.
     */
    fun dpToPxFloat(value: Number): Float = app.view.util.dpToPxFloat(value)
    fun sp(value: Number): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), android.content.res.Resources.getSystem().displayMetrics)
    /** (a - b) * t + c: with c = b, the value t of the way from b to a. */
    fun lerp(a: Float, b: Float, t: Float, c: Float): Float = (a - b) * t + c

    // ---- resources
    fun getColor(view: View, id: Int): Int = view.colorExt(id)
    /**
     * These aliases all resolve through ContextCompat with the view's context.
     */
    fun color(view: View, id: Int): Int = getColor(view, id)
    fun colorOf(view: View, id: Int): Int = getColor(view, id)
    fun getColorCompat(view: View, id: Int): Int = getColor(view, id)
    /**
     * The JVM name is needed because this member extension and colorOf(View, Int) would both
     * compile to colorOf(View, int).
     */
    @JvmName("colorOfExt") fun View.colorOf(id: Int): Int = getColor(this, id)
    /**
     * Renamed on the JVM for the same clash with getColorCompat(View, Int).
     */
    @JvmName("getColorCompatExt") fun View.getColorCompat(id: Int): Int = getColor(this, id)
    /**
     * The string aliases read the view's context.getString.
     */
    fun getResourceString(view: View, id: Int): String = view.stringExt(id)
    fun getString(view: View, id: Int): String = getResourceString(view, id)
    fun string(view: View, id: Int): String = getResourceString(view, id)
    /**
     * Throws rather than returning null when the drawable is missing.
     */
    fun getDrawableCompat(view: View, id: Int): Drawable = view.drawableExt(id)
    /**
     * Returns the resource id, which is 0 when the attribute does not resolve or holds a literal.
     */
    fun resolveThemeResourceId(context: Context, attr: Int): Int =
        TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.resourceId

    // ---- margins and padding (a mask marks the values left at their current value)
    fun setMargins(view: View, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null,
                   start: Int? = null, end: Int? = null) = view.marginsExt(left, top, right, bottom, start, end)
    /**
     * Bit 0 is left, bit 1 top, bit 2 right and bit 3 bottom. With mask 5, left = 8, top = 4 and
     * right = 8, only the top margin changes, to 4.
     */
    fun updateMargins(view: View, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null, mask: Int = 0) =
        setMargins(view, left.unless(mask, 0), top.unless(mask, 1), right.unless(mask, 2), bottom.unless(mask, 3))
    /**
     * Both names forward to setMargins unchanged.
     */
    fun margins(view: View, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null,
                start: Int? = null, end: Int? = null) = setMargins(view, left, top, right, bottom, start, end)
    fun setEdges(view: View, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
        setMargins(view, left, top, right, bottom)
    /** sx, ty, ex, by: start, top, end, bottom. */
    fun applyMargins(view: View, sx: Int? = null, ty: Int? = null, ex: Int? = null, by: Int? = null) =
        setMargins(view, top = ty, bottom = by, start = sx, end = ex)
    /**
     * This member extension resolves to setMargins(View, ...) on this object and sets relative
     * margins.
     */
    fun View.setMarginsRelative(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) =
        setMargins(this, top = top, bottom = bottom, start = start, end = end)
    /**
     * Uses the same bits as updateMargins; a masked side keeps its padding. For example, mask 2
     * keeps the current top padding.
     */
    fun applyPadding(view: View, left: Int, top: Int, right: Int, bottom: Int, mask: Int = 0) = view.setPadding(
        left.unless(mask, 0) ?: view.paddingLeft, top.unless(mask, 1) ?: view.paddingTop,
        right.unless(mask, 2) ?: view.paddingRight, bottom.unless(mask, 3) ?: view.paddingBottom)
    /**
     * The same masked padding as applyPadding.
     */
    fun setPadding(view: View, left: Int, top: Int, right: Int, bottom: Int, mask: Int = 0) =
        applyPadding(view, left, top, right, bottom, mask)
    /**
     * Sets all four paddings exactly, with no mask.
     */
    fun setPaddings(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setPadding(left, top, right, bottom)
    /**
     * The sum of top and bottom padding.
     */
    fun verticalPadding(view: View): Int = view.verticalPadding

    // ---- sizes and placing
    fun outerHeight(view: View): Int = view.outerHeightExt
    /**
     * Both readers include margins and treat GONE as 0.
     */
    fun outerWidth(view: View): Int = view.outerWidthExt
    /**
     * Forwards to outerHeight.
     */
    fun getOuterHeight(view: View): Int = outerHeight(view)
    /**
     * The getter is renamed on the JVM because it would also compile to getOuterHeight(View), the
     * function above.
     */
    @get:JvmName("outerHeightExt") val View.outerHeight: Int get() = outerHeight(this)
    /**
     * The getter is renamed on the JVM to outerWidthExt.
     */
    @get:JvmName("outerWidthExt") val View.outerWidth: Int get() = outerWidth(this)
    /**
     * Half the measured height, truncated.
     */
    fun halfHeight(view: View): Int = view.halfHeight
    /**
     * The midpoint of top and bottom.
     */
    fun centerY(view: View): Int = view.centerYExt()
    /**
     * Member extension forms for callers that have ViewUtils in scope.
     */
    fun View.getCenterY(): Int = centerY(this)
    fun View.getHalfMeasuredHeight(): Int = halfHeightExt()
    /**
     * x and y are offsets from the edges chosen by gravity, as layoutAligned computes them.
     */
    fun layoutAligned(x: Int, y: Int, gravity: Int, view: View) = view.layoutAlignedExt(x, y, gravity)
    fun View.layoutAligned(x: Int, y: Int, gravity: Int) = layoutAligned(x, y, gravity, this)
    /**
     * These names forward to layoutAligned.
     */
    fun layout(x: Int, y: Int, gravity: Int, view: View) = layoutAligned(x, y, gravity, view)
    /**
     * leftMargin and topMargin are used as the x and y offsets; no margin params change.
     */
    fun placeView(leftMargin: Int, topMargin: Int, gravity: Int, view: View) = layoutAligned(leftMargin, topMargin, gravity, view)
    /**
     * Places the view from its start edge, following RTL.
     */
    fun layoutAtStart(view: View, x: Int, y: Int) = layoutAligned(x, y, android.view.Gravity.START, view)
    /**
     * The measured width of the whole view, padding included, and 0 before measuring.
     */
    fun textWidth(view: TextView): Int = view.measuredWidth

    // ---- builders; parent may come first or third, as the callers pass it
    fun createTextView(parent: ViewGroup, width: Int = WRAP, height: Int = WRAP, styler: (AppCompatTextView.() -> Unit)? = null,
                       style: (AppCompatTextView.() -> Unit)? = styler, binder: (AppCompatTextView.() -> Unit)? = style,
                       text: (AppCompatTextView.() -> Unit)? = binder, setup: (AppCompatTextView.() -> Unit)? = text,
                       textStyle: (AppCompatTextView.() -> Unit)? = setup): AppCompatTextView =
        parent.createTextView(width, height, textStyle)
    /**
     * addToParent decides whether the view is attached.
     */
    fun createTextView(parent: ViewGroup, width: Int, height: Int, addToParent: Boolean,
                       styler: AppCompatTextView.() -> Unit): AppCompatTextView = parent.createTextView(width, height, addToParent, styler)
    /** A row for an adapter: not added to the parent; mask bit 1 leaves the height at WRAP_CONTENT. */
    fun createTextView(parent: ViewGroup, width: Int, height: Int, init: (AppCompatTextView) -> Unit, mask: Int): AppCompatTextView =
        parent.createTextView(width, if (mask and 2 != 0) WRAP else height, false, init)
    /**
     * The last style name passed wins, as in the top-level builder.
     */
    fun createImageView(parent: ViewGroup, width: Int = WRAP, height: Int = WRAP, styler: (AppCompatImageView.() -> Unit)? = null,
                        binder: (AppCompatImageView.() -> Unit)? = styler, style: (AppCompatImageView.() -> Unit)? = binder): AppCompatImageView =
        parent.createImageView(width, height, style)
    /**
     * Sets only the given icon block, at WRAP_CONTENT sizes.
     */
    fun createIconView(parent: ViewGroup, icon: AppCompatImageView.() -> Unit): AppCompatImageView = createImageView(parent, styler = icon)
    /**
     * Qualified so that the call reaches the top-level createView rather than this member.
     */
    fun createView(width: Int, height: Int, parent: ViewGroup, styler: View.() -> Unit): View =
        app.view.util.createView(width, height, parent, styler)
    /**
     * A plain view built with the given divider styling.
     */
    fun createDividerView(width: Int, height: Int, parent: ViewGroup, dividerStyle: View.() -> Unit): View =
        createView(width, height, parent, dividerStyle)
    /**
     * Qualified so that the call reaches the top-level builder rather than recursing.
     */
    fun createProgressBar(width: Int, height: Int, parent: ViewGroup, styler: ProgressBar.() -> Unit): ProgressBar =
        app.view.util.createProgressBar(width, height, parent, styler)
    /**
     * height goes in the textSize place of the extension.
     */
    fun createEditText(parent: ViewGroup, height: Int, setup: AppCompatEditText.() -> Unit): AppCompatEditText =
        parent.createEditText(height, setup)
    /**
     * The last style name passed wins; the list is vertical unless setup changes its layout
     * manager.
     */
    fun createRecyclerView(parent: ViewGroup, width: Int = MATCH, height: Int = MATCH, styler: (RecyclerView.() -> Unit)? = null,
                           setup: (RecyclerView.() -> Unit)? = styler): RecyclerView = parent.createRecyclerView(width, height, setup)
    /** The first two values are a placeholder and a mask that leaves every size at its default. */
    fun createRecyclerView(unused: Int, mask: Int, parent: ViewGroup, setup: RecyclerView.() -> Unit): RecyclerView =
        createRecyclerView(parent, setup = setup)
    /**
     * The style names chain so that the last one passed wins; the button is attached to the
     * parent.
     */
    fun createButton(parent: ViewGroup, width: Int = WRAP, height: Int = WRAP, styler: (MaterialButton.() -> Unit)? = null,
                     binder: (MaterialButton.() -> Unit)? = styler, listener: (MaterialButton.() -> Unit)? = binder,
                     style: (MaterialButton.() -> Unit)? = listener): MaterialButton = parent.createButton(width, height, style)

    // ---- text
    fun setTextStyle(view: TextView, size: Float, colorRes: Int, weight: Int) = view.textStyleExt(size, colorRes, weight)
    /**
     * Forwards to setTextStyle.
     */
    fun applyTextStyle(view: TextView, size: Float, colorRes: Int, weight: Int) = setTextStyle(view, size, colorRes, weight)
    /**
     * Derives a non-italic typeface with the given weight.
     */
    fun setFontWeight(view: TextView, weight: Int) = view.fontWeightExt(weight)
    /**
     * Both names make the text a single ellipsized line.
     */
    fun applyTextDefaults(view: TextView) = view.singleLine()
    fun setDefaultStyle(view: TextView) = applyTextDefaults(view)
    /**
     * Only adds 6dp padding on every side; no click handling is set.
     */
    fun makeClickable(view: TextView) = view.setHintStyle()
    /**
     * A member extension that forwards to the top-level setTopIcon.
     */
    fun TextView.setTopIcon(resourceId: Int, paddingDp: Int) = topIconExt(resourceId, paddingDp)

    // ---- backgrounds and touch feedback
    fun setRoundedBackground(view: View, cornerRadius: Float = 0f, strokeWidth: Int = 0, strokeColor: Int? = null,
                             fillColor: Int? = null, backgroundColor: Int? = fillColor, radius: Float = cornerRadius,
                             solidColor: Int? = backgroundColor) = view.roundedExt(radius, strokeWidth, strokeColor, solidColor)
    /**
     * These three set only a radius and a fill colour.
     */
    fun setRoundBackground(view: View, cornerRadius: Float, color: Int) = setRoundedBackground(view, cornerRadius, fillColor = color)
    fun roundedBackground(view: View, radius: Float, color: Int) = setRoundedBackground(view, radius, fillColor = color)
    fun roundedCornerBackground(view: View, radius: Float, color: Int) = setRoundedBackground(view, radius, fillColor = color)
    /**
     * Sets a radius, with the stroke and fill optional.
     */
    fun applyStroke(view: View, radius: Float, strokeWidth: Int = 0, strokeColor: Int? = null, fillColor: Int? = null) =
        view.roundedExt(radius, strokeWidth, strokeColor, fillColor)
    /** A drawable background whose shape gets the given corner radius. */
    fun setBackgroundWithRadius(view: View, drawableRes: Int, radius: Int) {
        // mutate() gives this view its own drawable state, so other users of the same resource
        // keep their corners. A drawable that is not a GradientDrawable keeps its shape, and the
        // radius is used in pixels.
        view.background = getDrawableCompat(view, drawableRes).mutate().also { (it as? GradientDrawable)?.cornerRadius = radius.toFloat() }
    }
    fun applyBackground(view: View, drawable: Drawable?) {
        // A null drawable removes the background.
        view.background = drawable
    }
    /**
     * Applies the selectable background.
     */
    fun applyClickEffect(view: View) = view.setSelectableBackground()
    /**
     * These four names all apply the borderless background.
     */
    fun applyTouchFeedback(view: View) = view.setBorderlessBackground()
    fun applyRoundTouchFeedback(view: View) = applyTouchFeedback(view)
    fun applyClickFeedback(view: View) = applyTouchFeedback(view)
    fun setPressEffect(view: View) = applyTouchFeedback(view)
    /**
     * Both read the theme's dark flag.
     */
    fun prefersSolidBackground(view: View): Boolean = view.isThemeDark
    fun isDarkTheme(view: View): Boolean = view.isThemeDark

    // ---- screen
    fun isLandscape(view: View): Boolean = view.isLandscape
    /**
     * Forwards to the layout-direction check.
     */
    fun isRtl(view: View): Boolean = view.isRtl()
    /**
     * Uses the common 600dp smallest-width threshold, so a phone at 411dp gives false.
     */
    fun isWideLayout(view: View): Boolean = view.resources.configuration.smallestScreenWidthDp >= 600
    /**
     * The display width in pixels.
     */
    fun getScreenWidth(view: View): Int = view.screenWidth()
    /**
     * The laid-out width, which is 0 before layout.
     */
    fun width(view: View): Int = view.width
    /**
     * JvmStatic lets Java call ViewUtils.setEdgeToEdgeStyle directly, and JvmOverloads adds a
     * one-argument form.
     */
    @JvmStatic @JvmOverloads fun setEdgeToEdgeStyle(activity: Activity, mask: Int = 0) = edgeToEdge(activity, mask)
    /**
     * Forwards the mask unchanged.
     */
    fun applyWindowStyle(activity: Activity, mask: Int) = setEdgeToEdgeStyle(activity, mask)

    // ---- clicks
    fun setOnClickAction(view: View, action: (View) -> Unit) = view.clickExt(action)
    /**
     * All four names set the same single listener, so the last call wins.
     */
    fun setOnClick(view: View, action: (View) -> Unit) = setOnClickAction(view, action)
    fun onClick(view: View, action: (View) -> Unit) = setOnClickAction(view, action)
    fun setClickAction(view: View, action: (View) -> Unit) = setOnClickAction(view, action)
    fun setClickListener(view: View, listener: (View) -> Unit) = setOnClickAction(view, listener)

    // ---- keyboard, lists, toasts
    fun hideKeyboard(view: View) = view.hideKeyboardExt()
    /**
     * Renamed on the JVM because it would clash with hideKeyboard(View).
     */
    @JvmName("hideKeyboardExt") fun View.hideKeyboard() = hideKeyboard(this)
    /**
     * Requests focus, then shows the keyboard.
     */
    fun View.showKeyboard() = showKeyboardExt()
    /**
     * Jumps without animation to the first position.
     */
    fun scrollToTop(recyclerView: RecyclerView) = recyclerView.scrollToPosition(0)
    /**
     * These overloads all show a short toast of a resource string.
     */
    fun showToast(context: Context, resId: Int) = context.toastExt(resId)
    fun showToast(view: View, resId: Int) = showToast(view.context, resId)
    fun showViewToast(view: View, resId: Int) = showToast(view, resId)
    fun showMessage(view: View, resId: Int) = showToast(view, resId)
    fun showToast(text: String) = showTextToast(text)
    /**
     * Uses the application context from ContextProvider and shows nothing while it is null.
     */
    fun showTextToast(text: String) {
        ContextProvider.appContext?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    // ---- web
    fun setupWebView(view: WebView) {
        // JavaScript and DOM storage are enabled for every page loaded in this view.
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside the WebView instead of handing it to
        // another app.
        view.webViewClient = WebViewClient()
        view.enableDarkMode()
    }

    // ---- app and data helpers called under these names
    fun isAppInForeground(activity: Activity): Boolean =
        (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            ?.any { it.processName == activity.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND } == true
    /**
     * Delegates to UiUtils.
     */
    fun isNetworkAvailable(context: Context?): Boolean = app.transcribe.ui.UiUtils.isNetworkAvailable(context)
    fun getOrCreateDeviceId(): String = app.ui.extensions.getOrCreateDeviceId()
    fun getSafeDeviceModel(): String = app.ui.extensions.getSafeDeviceModel()
    /**
     * A null value is skipped and leaves the map unchanged.
     */
    fun <K, V> putValue(map: MutableMap<K, V>, key: K, value: V?) = map.putIfNotNull(key, value)
    /**
     * Hands the task to runInBackground.
     */
    fun post(task: () -> Unit) = runInBackground(task)
    /**
     * The caller owns the returned cursor and must close it; no cancellation signal is passed.
     */
    fun rawQuery(db: RoomDatabase, query: SupportSQLiteQuery): Cursor = db.query(query, null)
    /**
     * Throws IllegalArgumentException when the column is absent.
     */
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int = cursor.getColumnIndexOrThrow(name)
    /**
     * Returns Nothing, so a call can stand where any type is expected.
     */
    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
    /** ARGB of a packed sRGB colour value (its high 32 bits). */
    fun toIntBits(value: Long): Int = (value ushr 32).toInt()
}
