// The app's view helpers as top-level functions: dp/px, resources, margins and padding, placing
// measured children, view builders, text, backgrounds and clicks. Callers import them by name.
package app.view.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BackIconStyler
import app.ui.extensions.createGradientDrawable
import app.ui.extensions.isLandScape
import app.ui.extensions.isThemeDark
import app.ui.extensions.setActionBarItemBackground as actionBarItemBackground
import app.ui.extensions.setBorderlessBackground
import app.ui.extensions.setRippleBackground as rippleBackground
import app.ui.extensions.setSelectableBackground
import app.ui.extensions.vibrate
import app.ui.extensions.AppCompatEditText as editTextIn
import app.ui.extensions.AppCompatImageView as imageViewIn
import app.ui.extensions.AppCompatTextView as textViewIn
import app.ui.extensions.ProgressBar as progressBarIn
import app.ui.extensions.View as viewIn
import app.ui.extensions.WebView as webViewIn
import app.ui.extensions.dp as dpPx
import android.webkit.WebView
import com.cydetro.record.more.ui.PrivacyLayout
import com.google.android.material.button.MaterialButton
import kotlin.math.max

private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT

// ---- dp / px (one conversion each for Int and Float; the other names delegate)

fun dpToPx(value: Number): Int = value.dpPx
/**
 * Uses the system display density, not a view's context, and keeps the fraction: at density 2.75,
 * 16 gives 44.0 and 5 gives 13.75.
 */
fun dpToPxFloat(value: Number): Float = value.toFloat() * Resources.getSystem().displayMetrics.density
/**
 * Each Int alias below delegates to dpToPx, so they all give the same pixel value for the same
 * input.
 */
val Number.dp: Int get() = dpToPx(this)
/**
 * The JVM name is needed because this extension and dp(value: Number) would both compile to
 * dp(Number).
 */
@JvmName("dpOf") fun Number.dp(): Int = dpToPx(this)
fun dp(value: Number): Int = dpToPx(value)
/**
 * Renamed on the JVM because it would otherwise have the same signature as the top-level
 * dpToPx(Number).
 */
@JvmName("dpToPxOf") fun Number.dpToPx(): Int = dpToPx(this)
fun Number.toPx(): Int = dpToPx(this)
fun Number.toDp(): Int = dpToPx(this)
fun createXM(value: Number): Int = dpToPx(value)
/**
 * The Float aliases below all delegate to dpToPxFloat and give the same result.
 */
val Number.dpF: Float get() = dpToPxFloat(this)
fun dpF(value: Number): Float = dpToPxFloat(value)
val Number.dpFloat: Float get() = dpToPxFloat(this)
/**
 * Renamed on the JVM because fun dpFloat(value: Number) would otherwise have the same signature.
 */
@JvmName("dpFloatOf") fun Number.dpFloat(): Float = dpToPxFloat(this)
fun dpFloat(value: Number): Float = dpToPxFloat(value)
fun Number.dpToFloat(): Float = dpToPxFloat(this)
/**
 * Renamed on the JVM because dpToPxFloat(Number) is already the name of the conversion it calls.
 */
@JvmName("dpToPxFloatOf") fun Number.dpToPxFloat(): Float = dpToPxFloat(this)
fun Number.toPxFloat(): Float = dpToPxFloat(this)

// ---- resources

fun View.getColor(id: Int): Int = ContextCompat.getColor(context, id)
/**
 * Each colour alias resolves through ContextCompat.getColor with the view's context, so it follows
 * that context's theme.
 */
fun View.getColorCompat(id: Int): Int = getColor(id)
/**
 * Renamed on the JVM because View.getColor(id) also compiles to getColor(View, int).
 */
@JvmName("colorOfView") fun getColor(view: View, id: Int): Int = view.getColor(id)
fun View.colorOf(id: Int): Int = getColor(id)
fun View.colorCompat(id: Int): Int = getColor(id)
fun View.color(id: Int): Int = getColor(id)
/**
 * The string aliases below all read context.getString on the view's context.
 */
fun View.getResourceString(id: Int): String = context.getString(id)
fun View.getString(id: Int): String = getResourceString(id)
fun View.getStringCompat(id: Int): String = getResourceString(id)
fun View.stringOf(id: Int): String = getResourceString(id)
fun View.string(id: Int): String = getResourceString(id)
fun View.resourceString(id: Int): String = getResourceString(id)
fun View.getAppName(id: Int): String = getResourceString(id)
/**
 * The !! throws a NullPointerException when ContextCompat.getDrawable returns null, so callers
 * never get a null drawable.
 */
fun View.getDrawableCompat(id: Int): Drawable = ContextCompat.getDrawable(context, id)!!
fun View.drawable(id: Int): Drawable = getDrawableCompat(id)
/**
 * Returns the resource id that the attribute points to, not a colour value, so callers still pass
 * it to getColor. A new TypedValue starts at 0, so an attribute that cannot be resolved, or one
 * that holds a literal colour with no resource id, yields 0.
 */
fun resolveThemeColor(context: Context, attr: Int): Int =
    TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.resourceId

// ---- state of the screen

val View.isLandscape: Boolean get() = isLandScape
/**
 * The JVM name is needed because the isLandscape property getter keeps its is-prefixed name and
 * would clash with this function.
 */
@JvmName("isLandscapeOf") fun View.isLandscape(): Boolean = isLandScape
fun inLand(view: View): Boolean = view.isLandScape
val View.isDarkMode: Boolean get() = isThemeDark
/**
 * Renamed on the JVM for the same clash with the isDarkMode getter.
 */
@JvmName("isDarkModeOf") fun View.isDarkMode(): Boolean = isThemeDark
fun View.isCompact(): Boolean = isThemeDark
/**
 * Compares the view's layout direction with LAYOUT_DIRECTION_RTL; startX, endX and setMargins use
 * this check to mirror their values.
 */
fun View.isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL
/**
 * Gives the display width in pixels from the view's resources, whatever the size of the view
 * itself.
 */
fun View.screenWidth(): Int = resources.displayMetrics.widthPixels
val View.displayWidth: Int get() = screenWidth()
/**
 * Reports only whether RECORD_AUDIO is granted; it never requests the permission.
 */
fun Context.hasRecordAudioPermission(): Boolean =
    ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

// ---- margins: null keeps the current value; a view without margin params gets them

fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null,
                    start: Int? = null, end: Int? = null) {
    // Existing MarginLayoutParams, including a parent's own subclass, are edited in place. Other
    // params are wrapped so that their width and height carry over, and a view with no params at
    // all gets WRAP_CONTENT on both axes.
    val lp = layoutParams as? MarginLayoutParams ?: MarginLayoutParams(layoutParams ?: ViewGroup.LayoutParams(WRAP, WRAP))
    // Absolute sides are written first, and each null keeps its side. For example, setMargins(top
    // = 8) changes only topMargin.
    lp.setMargins(left ?: lp.leftMargin, top ?: lp.topMargin, right ?: lp.rightMargin, bottom ?: lp.bottomMargin)
    // left and right are set too, as measuring reads them before the relative ones are resolved
    start?.let { lp.marginStart = it; if (isRtl()) lp.rightMargin = it else lp.leftMargin = it }
    // End mirrors start: in RTL an end of 12 sets marginEnd and leftMargin to 12, and in LTR it
    // sets rightMargin.
    end?.let { lp.marginEnd = it; if (isRtl()) lp.leftMargin = it else lp.rightMargin = it }
    // Assigning the params back installs any newly made object, and setLayoutParams also requests
    // a new layout.
    layoutParams = lp
}

/** The margins of a view passed as params; null keeps the current value. */
@JvmName("setMarginsOf")
fun setMargins(params: View, leftMargin: Int? = null, topMargin: Int? = null, rightMargin: Int? = null,
               bottom: Int? = null, start: Int? = null, end: Int? = null) =
    params.setMargins(leftMargin, topMargin, rightMargin, bottom, start, end)
/**
 * The absolute-margin aliases below forward left, top, right and bottom, and leave start and end
 * untouched.
 */
fun View.updateMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
    setMargins(left, top, right, bottom)
fun View.setAllMargins(left: Int, top: Int, right: Int, bottom: Int) = setMargins(left, top, right, bottom)
fun View.setMarginsExact(left: Int, top: Int, right: Int, bottom: Int) = setMargins(left, top, right, bottom)
fun View.margins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
    setMargins(left, top, right, bottom)
/**
 * Unlike the aliases above, this maps start and end to relative margins, which setMargins mirrors
 * onto left or right by layout direction.
 */
fun View.setContentMargin(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) =
    setMargins(top = top, bottom = bottom, start = start, end = end)
/**
 * top defaults to topPx, so a caller may pass either name; an explicit top wins.
 */
fun View.setLayoutMargins(leftPx: Int? = null, topPx: Int? = null, rightPx: Int? = null, bottomPx: Int? = null,
                          top: Int? = topPx) = setMargins(leftPx, top, rightPx, bottomPx)
/**
 * Despite its name, this changes only the four margins.
 */
fun View.setMarginsAndGravity(marginLeft: Int? = null, marginTop: Int? = null, marginRight: Int? = null,
                              marginBottom: Int? = null) = setMargins(marginLeft, marginTop, marginRight, marginBottom)
/**
 * Only left and top change; the other margins keep their values.
 */
fun View.setPositionOffset(left: Int? = null, top: Int? = null) = setMargins(left, top)
fun View.layoutWithOffset(xOffset: Int? = null, yOffset: Int? = null) = setMargins(xOffset, yOffset)
/**
 * Sets only the start and end margins, mirrored by layout direction.
 */
fun View.setEdgeToEdgeStyle(marginStart: Int? = null, marginEnd: Int? = null) =
    setMargins(start = marginStart, end = marginEnd)

/**
 * Null when the params carry no margins; the readers below then report 0.
 */
private val View.lp: MarginLayoutParams? get() = layoutParams as? MarginLayoutParams
val View.topMargin: Int get() = lp?.topMargin ?: 0
val View.marginStart: Int get() = lp?.marginStart ?: 0
/**
 * Sums leftMargin and rightMargin, which setMargins keeps in step with start and end.
 */
fun View.getHorizontalMargins(): Int = (lp?.leftMargin ?: 0) + (lp?.rightMargin ?: 0)

// ---- padding: null keeps the current value

fun View.padding(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
    setPadding(left ?: paddingLeft, top ?: paddingTop, right ?: paddingRight, bottom ?: paddingBottom)
/**
 * Sets all four paddings exactly, with no null handling.
 */
fun View.setPaddingPx(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)
/**
 * Each side that is left out keeps its current relative padding; the values go to
 * setPaddingRelative as given, so start follows the layout direction.
 */
fun View.setPaddingDp(start: Int = paddingStart, top: Int = paddingTop, end: Int = paddingEnd, bottom: Int = paddingBottom) =
    setPaddingRelative(start, top, end, bottom)
/**
 * The sum of top and bottom padding in pixels.
 */
val View.verticalPadding: Int get() = paddingTop + paddingBottom
/**
 * Renamed on the JVM because the verticalPadding getter already compiles to
 * getVerticalPadding(View).
 */
@JvmName("verticalPaddingOf") fun View.getVerticalPadding(): Int = verticalPadding
val View.paddingVertical: Int get() = verticalPadding

/** Grey link and hint texts: 6dp padding on every side. */
fun TextView.setHintStyle() = dp(6).let { setPadding(it, it, it, it) }
/**
 * These four names apply the same 6dp padding as setHintStyle and change nothing else.
 */
fun TextView.setLinkStyle() = setHintStyle()
fun TextView.setupWindowInsets() = setHintStyle()
fun TextView.setThemedInsets() = setHintStyle()
fun TextView.initViewInsets() = setHintStyle()

// ---- sizes of measured views (margins included in the outer sizes)

// A GONE view takes no room (the layouts sum every child's outer size, e.g. the hidden summary card).
val View.outerHeight: Int get() = if (visibility == View.GONE) 0 else measuredHeight + (lp?.let { it.topMargin + it.bottomMargin } ?: 0)
/**
 * Adds leftMargin and rightMargin to the measured width; for example, 100 plus margins of 8 and 8
 * gives 116. A GONE view gives 0.
 */
val View.outerWidth: Int get() = if (visibility == View.GONE) 0 else measuredWidth + (lp?.let { it.leftMargin + it.rightMargin } ?: 0)
/**
 * Renamed on the JVM because the outerHeight property getter is also getOuterHeight(View); the
 * next line is renamed for the outerWidth getter.
 */
@JvmName("outerHeightOf") fun View.getOuterHeight(): Int = outerHeight
@JvmName("outerWidthOf") fun View.getOuterWidth(): Int = outerWidth
@JvmName("outerHeightFun") fun View.outerHeight(): Int = outerHeight
/**
 * These names all return outerHeight or outerWidth, so margins are included and GONE views count
 * as 0.
 */
val View.fullHeight: Int get() = outerHeight
@JvmName("fullHeightOf") fun View.fullHeight(): Int = outerHeight
val View.fullWidth: Int get() = outerWidth
@JvmName("fullWidthOf") fun View.fullWidth(): Int = outerWidth
val View.actualHeight: Int get() = outerHeight
val View.actualWidth: Int get() = outerWidth
val View.measuredHeightWithMargins: Int get() = outerHeight
fun View.heightOf(): Int = outerHeight
/**
 * Integer division truncates, so a measured height of 101 gives 50; margins and visibility are
 * ignored.
 */
val View.halfHeight: Int get() = measuredHeight / 2
val View.halfMeasuredHeight: Int get() = measuredHeight / 2
/**
 * Renamed on the JVM because the halfMeasuredHeight getter compiles to the same name.
 */
@JvmName("halfMeasuredHeightOf") fun View.getHalfMeasuredHeight(): Int = halfMeasuredHeight
val View.halfMeasuredWidth: Int get() = measuredWidth / 2
/**
 * Renamed on the JVM for the same clash with the halfMeasuredWidth getter.
 */
@JvmName("halfMeasuredWidthOf") fun View.getHalfMeasuredWidth(): Int = halfMeasuredWidth
val View.halfW: Int get() = halfMeasuredWidth

// ---- positions in the parent; x runs from the start edge (from the right in RTL)

private val View.parentWidth: Int get() = (parent as? View)?.width ?: 0
/**
 * In RTL the edge is mirrored within the parent: with a parent 400 wide and a view spanning 50 to
 * 150, startX is 250. A view whose parent is not a View uses a parent width of 0.
 */
val View.startX: Int get() = if (isRtl()) parentWidth - right else left
/**
 * The mirrored counterpart of startX; for the same example it gives 350.
 */
val View.endX: Int get() = if (isRtl()) parentWidth - left else right
val View.rightEdge: Int get() = endX
fun View.visualRight(): Int = endX
/**
 * The midpoint in start-based coordinates; with 250 and 350 it gives 300.
 */
val View.centerX: Int get() = (startX + endX) / 2
/**
 * Renamed on the JVM because the centerX getter is also getCenterX(View); centerYOf below avoids
 * the same clash.
 */
@JvmName("centerXOf") fun View.getCenterX(): Int = centerX
/**
 * The vertical midpoint uses plain top and bottom, since there is no mirroring vertically.
 */
val View.centerY: Int get() = (top + bottom) / 2
@JvmName("centerYOf") fun View.getCenterY(): Int = centerY

/**
 * Lays out a measured child at its measured size. Horizontally x is the offset from the start
 * edge (START), from the end edge (END) or from the centred position (CENTER_HORIZONTAL); y works
 * the same way with TOP, BOTTOM and CENTER_VERTICAL.
 */
fun View.layoutAligned(x: Int = 0, y: Int = 0, gravity: Int = Gravity.START, l: Int = x, t: Int = y) {
    // Without a View parent, pw and ph are 0, so END, BOTTOM and centred placements fall back to
    // offsets from 0.
    val p = parent as? View
    // Measured sizes are used, so the child must be measured before this is called.
    val w = if (visibility == View.GONE) 0 else measuredWidth // a gone view takes no room
    val h = if (visibility == View.GONE) 0 else measuredHeight
    val pw = p?.width ?: 0
    val ph = p?.height ?: 0
    // When no horizontal bits are given, START is added so that the default side follows RTL.
    // Without it, the horizontal value would resolve to 0 and the child would always sit at the
    // left.
    val g = if ((gravity and Gravity.HORIZONTAL_GRAVITY_MASK) == 0) gravity or Gravity.START else gravity
    // getAbsoluteGravity turns START and END into LEFT or RIGHT for this view's direction, so
    // START in RTL takes the RIGHT branch.
    val left = when (Gravity.getAbsoluteGravity(g, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK) {
        // Centres the child and then shifts it by l; with pw 400, w 100 and l 16 the left edge is
        // 166.
        Gravity.CENTER_HORIZONTAL -> (pw - w) / 2 + l
        // Measures from the right edge; with the same numbers the left edge is 400 - 16 - 100 =
        // 284.
        Gravity.RIGHT -> pw - l - w
        else -> l
    }
    // Vertical gravity needs no direction handling; with no vertical bits the child goes to the
    // top.
    val top = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
        // With ph 300, h 50 and t 10, centred gives 135 and BOTTOM gives 240.
        Gravity.CENTER_VERTICAL -> (ph - h) / 2 + t
        Gravity.BOTTOM -> ph - t - h
        else -> t
    }
    // A GONE child gets a zero-size box at the computed position.
    layout(left, top, left + w, top + h)
}

/**
 * The horizontal argument is passed on as the whole gravity value, so vertical bits given in it
 * still apply.
 */
fun layoutAligned(x: Int, y: Int, horizontal: Int, child: View) = child.layoutAligned(x, y, horizontal)
/**
 * These names all forward to layoutAligned; because this one takes three ints, it does not shadow
 * View.layout(l, t, r, b).
 */
fun View.layout(x: Int, y: Int, gravity: Int) = layoutAligned(x, y, gravity)
fun View.place(x: Int, y: Int, gravity: Int) = layoutAligned(x, y, gravity)
fun View.setXY(x: Int, y: Int, gravity: Int) = layoutAligned(x, y, gravity)
/**
 * l and t override x and y when given by name; gravity is always START.
 */
fun View.layoutAtStart(x: Int = 0, y: Int = 0, l: Int = x, t: Int = y) = layoutAligned(l, t, Gravity.START)
fun View.layoutAt(x: Int, y: Int) = layoutAtStart(x, y)
fun View.placeAt(x: Int, y: Int) = layoutAtStart(x, y)
fun View.setPosition(x: Int, y: Int) = layoutAtStart(x, y)
fun View.moveTo(x: Int, y: Int) = layoutAtStart(x, y)
fun layoutAtStart(view: View, x: Int, y: Int) = view.layoutAtStart(x, y)
fun setPosition(x: Int, y: Int, gravity: Int, view: View) = view.layoutAligned(x, y, gravity)
fun layoutWithGravity(x: Int, y: Int, gravity: Int, view: View) = view.layoutAligned(x, y, gravity)
fun layoutChild(x: Int, y: Int, gravity: Int, view: View) = view.layoutAligned(x, y, gravity)

// ---- builders: the view gets margin params of the given size, then init runs, then it is added

internal fun <T : View> ViewGroup?.add(view: T, width: Int, height: Int, init: (T.() -> Unit)?, attach: Boolean = true): T {
    // Any earlier params are replaced, so margins that init sets later edit this fresh
    // MarginLayoutParams.
    view.layoutParams = MarginLayoutParams(width, height)
    // init runs before addView, so sizes and margins set in it are already in place when the
    // parent receives the view.
    init?.invoke(view)
    // When the receiver is null or attach is false, the view is built but left without a parent.
    if (attach) this?.addView(view)
    return view
}

/**
 * Every style name defaults to the one before it, so the last name that is passed wins: passing
 * init = A and styler = B runs only B. layoutWidth and layoutHeight likewise override width and
 * height. true goes in the place that the addToParent overload fills.
 */
fun ViewGroup.createTextView(width: Int = WRAP, height: Int = WRAP, init: (AppCompatTextView.() -> Unit)? = null,
                             style: (AppCompatTextView.() -> Unit)? = init, styler: (AppCompatTextView.() -> Unit)? = style,
                             styleLambda: (AppCompatTextView.() -> Unit)? = styler,
                             textSetup: (AppCompatTextView.() -> Unit)? = styleLambda,
                             initializer: (AppCompatTextView.() -> Unit)? = textSetup,
                             w: Int = width, h: Int = height, layoutWidth: Int = w, layoutHeight: Int = h): AppCompatTextView =
    textViewIn(layoutWidth, layoutHeight, true, initializer ?: {})
/**
 * A trailing lambda cannot bind to the Int parameter that ends the overload above, so a call like
 * createTextView { } resolves here.
 */
fun ViewGroup.createTextView(init: AppCompatTextView.() -> Unit): AppCompatTextView = createTextView(WRAP, WRAP, init)
fun ViewGroup.createTextView(width: Int, height: Int, addToParent: Boolean, init: AppCompatTextView.() -> Unit): AppCompatTextView =
    textViewIn(width, height, addToParent, init)
/**
 * Sets the text from a string resource and uses WRAP_CONTENT on both axes.
 */
fun ViewGroup.createTextView(textRes: Int): AppCompatTextView = createTextView { setText(textRes) }
fun ViewGroup.textView(init: AppCompatTextView.() -> Unit): AppCompatTextView = createTextView(WRAP, WRAP, init)
fun ViewGroup.textView(width: Int = WRAP, height: Int = WRAP, init: AppCompatTextView.() -> Unit): AppCompatTextView =
    createTextView(width, height, init)
fun ViewGroup.addTextView(width: Int = WRAP, height: Int = WRAP, init: AppCompatTextView.() -> Unit): AppCompatTextView =
    createTextView(width, height, init)

/**
 * The same default chain as createTextView: the last style name that is passed is the one that
 * runs.
 */
fun ViewGroup.createImageView(width: Int = WRAP, height: Int = WRAP, init: (AppCompatImageView.() -> Unit)? = null,
                              style: (AppCompatImageView.() -> Unit)? = init, styler: (AppCompatImageView.() -> Unit)? = style,
                              styleLambda: (AppCompatImageView.() -> Unit)? = styler,
                              imageSetup: (AppCompatImageView.() -> Unit)? = styleLambda,
                              initializer: (AppCompatImageView.() -> Unit)? = imageSetup): AppCompatImageView =
    imageViewIn(width, height, initializer ?: {})
fun ViewGroup.createImageView(init: AppCompatImageView.() -> Unit): AppCompatImageView = createImageView(WRAP, WRAP, init)
fun ViewGroup.imageView(init: AppCompatImageView.() -> Unit): AppCompatImageView = createImageView(WRAP, WRAP, init)
fun ViewGroup.imageView(width: Int = WRAP, height: Int = WRAP, init: AppCompatImageView.() -> Unit): AppCompatImageView =
    createImageView(width, height, init)
fun ViewGroup.addImageView(width: Int = WRAP, height: Int = WRAP, init: AppCompatImageView.() -> Unit): AppCompatImageView =
    createImageView(width, height, init)
/** The back arrow at the top start corner. */
fun ViewGroup.createIcon(): AppCompatImageView = createImageView(init = BackIconStyler.INSTANCE)
/**
 * Gives the same back-arrow image view as createIcon.
 */
fun ViewGroup.createBackIcon(): AppCompatImageView = createIcon()

/**
 * The style names chain the same way, and w and h override width and height.
 */
fun ViewGroup.createView(width: Int = WRAP, height: Int = WRAP, init: (View.() -> Unit)? = null,
                         style: (View.() -> Unit)? = init, initializer: (View.() -> Unit)? = style,
                         w: Int = width, h: Int = height): View = viewIn(w, h, initializer ?: {})
fun ViewGroup.view(width: Int, height: Int, init: View.() -> Unit): View = createView(width, height, init)
fun createView(width: Int, height: Int, parent: ViewGroup, styler: View.() -> Unit): View = parent.createView(width, height, styler)
fun plainView(width: Int, height: Int, parent: ViewGroup, styler: View.() -> Unit): View = createView(width, height, parent, styler)

/**
 * Builds the bar inside the given parent through progressBarIn.
 */
fun createProgressBar(width: Int, height: Int, parent: ViewGroup, styler: ProgressBar.() -> Unit): ProgressBar =
    parent.progressBarIn(width, height, styler)
fun addProgressBar(width: Int, height: Int, parent: ViewGroup, styler: ProgressBar.() -> Unit): ProgressBar =
    createProgressBar(width, height, parent, styler)

/** textSize is the box's height in px, as the rename dialog passes it. */
fun PrivacyLayout.createWebView(init: WebView.() -> Unit): WebView = webViewIn(init)

/**
 * Skips null views and views that already have a parent, because addView throws
 * IllegalStateException for a child that already has one.
 */
fun ViewGroup.addViewIfAbsent(view: View?) {
    if (view != null && view.parent == null) addView(view)
}
/**
 * Renamed on the JVM because the extension above also compiles to addViewIfAbsent(ViewGroup,
 * View).
 */
@JvmName("addViewIfAbsentTo") fun addViewIfAbsent(parent: ViewGroup, view: View?) = parent.addViewIfAbsent(view)
/**
 * Returns a new list of the children in index order; views added or removed later do not change
 * it.
 */
fun ViewChildren(group: ViewGroup): List<View> = List(group.childCount) { group.getChildAt(it) }

/**
 * ViewUtils.createEditText passes its height argument as textSize.
 */
fun ViewGroup.createEditText(textSize: Int, styler: AppCompatEditText.() -> Unit): AppCompatEditText = editTextIn(textSize, styler)

/**
 * The child is built through add, so it gets margin params and is attached. The style names chain
 * so that the last one passed wins.
 */
fun ViewGroup.createRecyclerView(width: Int = MATCH, height: Int = MATCH, init: (RecyclerView.() -> Unit)? = null,
                                 setup: (RecyclerView.() -> Unit)? = init,
                                 initializer: (RecyclerView.() -> Unit)? = setup): RecyclerView =
    add(RecyclerView(context), width, height, {
        // The vertical LinearLayoutManager is set before the caller's block, so that block can
        // still replace it.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        initializer?.invoke(this)
    })
fun ViewGroup.createRecyclerView(init: RecyclerView.() -> Unit): RecyclerView = createRecyclerView(MATCH, MATCH, init)
fun ViewGroup.recyclerView(init: RecyclerView.() -> Unit): RecyclerView = createRecyclerView(MATCH, MATCH, init)

/**
 * Built and attached through add, and layoutWidth and layoutHeight override width and height; a
 * null style leaves MaterialButton's defaults.
 */
fun ViewGroup.createButton(width: Int = WRAP, height: Int = WRAP, styler: (MaterialButton.() -> Unit)? = null,
                           buttonStyle: (MaterialButton.() -> Unit)? = styler,
                           layoutWidth: Int = width, layoutHeight: Int = height): MaterialButton =
    add(MaterialButton(context), layoutWidth, layoutHeight, buttonStyle)
fun ViewGroup.materialButton(width: Int = WRAP, height: Int = WRAP, init: MaterialButton.() -> Unit): MaterialButton =
    createButton(width, height, init)

// ---- text

fun TextView.setFontWeight(weight: Int) {
    // Derives a new typeface from the current one with the given weight and italic set to false,
    // so an italic face loses its slant.
    typeface = Typeface.create(typeface, weight, false)
}
fun TextView.updateFontWeight(weight: Int) = setFontWeight(weight)
/**
 * Reads 400 when the view has no typeface.
 */
var TextView.fontWeight: Int
    get() = typeface?.weight ?: 400
    /**
     * Renamed on the JVM because the setter would compile to the same setFontWeight(TextView, int)
     * as the function above.
     */
    @JvmName("setFontWeightValue") set(value) = setFontWeight(value)
fun TextView.setFont(fontRes: Int) {
    // Replaces the whole typeface, so a weight set earlier is lost; call setFontWeight afterwards.
    typeface = ResourcesCompat.getFont(context, fontRes)
}

/** Size in sp, colour resource, font weight. */
fun TextView.setTextStyle(size: Float, colorRes: Int, weight: Int) {
    // The textSize setter treats the value as sp.
    textSize = size
    // colorRes is a resource id, resolved through View.getColor with the view's context.
    setTextColor(getColor(colorRes))
    // Weight is applied last so that it derives from the typeface the view already has.
    setFontWeight(weight)
}
fun TextView.setTextSize(size: Float, colorRes: Int, fontWeight: Int) = setTextStyle(size, colorRes, fontWeight)
fun TextView.updateFont(size: Float, colorRes: Int, weight: Int) = setTextStyle(size, colorRes, weight)

/** Line height in dp. */
fun TextView.correctLineHeight(value: Int) {
    // lineHeight takes pixels, so the dp value is converted first.
    lineHeight = dpToPx(value)
}

fun TextView.applyCommonStyle() {
    // Limits the text to one line and ends overflowing text with an ellipsis.
    maxLines = 1
    ellipsize = android.text.TextUtils.TruncateAt.END
}

/** Centres a start drawable together with the text by padding both sides equally. */
fun TextView.centerCompoundDrawable() {
    // Only the start slot of the relative drawables counts; with no start drawable, the padding is
    // left unchanged.
    val icon = compoundDrawablesRelative[0] ?: return
    // Measures the whole text as one line with the current paint, then adds the icon's intrinsic
    // width and the gap.
    val content = paint.measureText(text.toString()) + icon.intrinsicWidth + compoundDrawablePadding
    // Half the leftover width, floored at 0: width 300, text 120, icon 24 and gap 8 give 74.
    // Before layout the width is 0, so the result is 0.
    val side = max(0, ((width - content) / 2).toInt())
    setPaddingRelative(side, paddingTop, side, paddingBottom)
}

fun TextView.setTopIcon(resourceId: Int, paddingDp: Int) {
    // The resource goes in the top slot with intrinsic bounds; the zeros clear the start, end and
    // bottom drawables.
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, resourceId, 0, 0)
    // The padding value is assigned as given.
    compoundDrawablePadding = paddingDp
}

// ---- backgrounds

/** A rounded rectangle background; the alias names stand for the same four values. */
fun View.setRoundedBackground(cornerRadius: Float = 0f, strokeWidth: Int = 0, strokeColor: Int? = null,
                              fillColor: Int? = null, color: Int? = fillColor, backgroundColor: Int? = color,
                              custom: Int? = backgroundColor, radius: Float = cornerRadius,
                              backgroundAlpha: Int? = null,
                              solidColor: Int? = custom ?: backgroundAlpha?.let { Color.argb(it, 0, 0, 0) }) {
    // radius wins over cornerRadius. A colour alias passed later in the list wins, and
    // backgroundAlpha is used only when no colour is given. For example, backgroundAlpha = 128
    // alone gives black at alpha 128.
    background = createGradientDrawable(radius, strokeWidth, strokeColor, solidColor)
}
/**
 * radiusDp and strokeDp override cornerRadius and strokeWidth, and fillColor overrides color; the
 * values pass on unconverted.
 */
fun View.setRoundBackground(cornerRadius: Float = 0f, strokeWidth: Int = 0, strokeColor: Int? = null, color: Int? = null,
                           radiusDp: Float = cornerRadius, strokeDp: Int = strokeWidth, fillColor: Int? = color) =
    setRoundedBackground(radiusDp, strokeDp, strokeColor, fillColor)
/**
 * These two set only a radius and a fill, with no stroke.
 */
fun View.roundBackground(cornerRadius: Float, color: Int) = setRoundedBackground(cornerRadius, color = color)
fun View.setBackground(cornerRadius: Float, color: Int) = setRoundedBackground(cornerRadius, color = color)
/**
 * Both names set a radius, a stroke and a fill.
 */
fun View.setStrokeBackground(cornerRadius: Float, strokeWidth: Int, strokeColor: Int, fillColor: Int) =
    setRoundedBackground(cornerRadius, strokeWidth, strokeColor, fillColor)
fun View.updateBackground(cornerRadius: Float, strokeWidth: Int, strokeColor: Int, fillColor: Int) =
    setRoundedBackground(cornerRadius, strokeWidth, strokeColor, fillColor)
/**
 * These set a stroke with no fill colour.
 */
fun View.applyRoundRect(cornerRadius: Float, strokeWidth: Int, strokeColor: Int) =
    setRoundedBackground(cornerRadius, strokeWidth, strokeColor)
fun View.setBackgroundStroke(radiusDp: Float, strokeDp: Int, strokeColor: Int) =
    setRoundedBackground(radiusDp, strokeDp, strokeColor)

/** A ripple over the rounded background. */
fun View.setRippleBackground(cornerRadius: Float = 0f, strokeWidth: Int = 0, strokeColor: Int? = null,
                             fillColor: Int? = null, color: Int? = fillColor, radius: Float = cornerRadius,
                             strokeW: Int = strokeWidth, bgColor: Int? = color) =
    rippleBackground(radius, strokeW, strokeColor, bgColor)

/**
 * Applies the action-bar item background to the given view.
 */
fun setActionBarItemBackground(view: View) = view.actionBarItemBackground()
/**
 * Both names apply the borderless background.
 */
fun View.setClickEffect() = setBorderlessBackground()
fun View.setPressEffect() = setBorderlessBackground()
/**
 * Changes the window only when the view's context is itself an Activity; a wrapped context does
 * nothing.
 */
fun View.attachBackgroundToWindow(drawable: Drawable?) {
    (context as? Activity)?.window?.setBackgroundDrawable(drawable)
}

// ---- images

fun ImageView.setTint() {
    // Reads textColorPrimary from the context's theme and recycles the TypedArray after reading; a
    // null list clears the tint.
    imageTintList = context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorPrimary))
        .let { a -> a.getColorStateList(0).also { a.recycle() } }
}
/**
 * Scales the image to fit inside the view while keeping its aspect ratio.
 */
fun ImageView.setScaleToFit() {
    scaleType = ImageView.ScaleType.FIT_CENTER
}
/**
 * Fills the view while keeping the aspect ratio, cropping the overflow.
 */
fun ImageView.setCenterCrop() {
    scaleType = ImageView.ScaleType.CENTER_CROP
}
/**
 * Always true; nothing is read from the view.
 */
val View.isRippleEnabled: Boolean get() = true

// ---- clicks: every name sets the same click action

fun View.setOnClickAction(action: (View) -> Unit) = setOnClickListener(action)
/**
 * A view holds one click listener, so whichever name runs last replaces the earlier action;
 * setOnClickListener also makes the view clickable.
 */
fun View.setOnClick(action: (View) -> Unit) = setOnClickAction(action)
fun View.singleClick(action: (View) -> Unit) = setOnClickAction(action)
fun View.setClickAction(action: (View) -> Unit) = setOnClickAction(action)
fun View.onClickListener(action: (View) -> Unit) = setOnClickAction(action)
fun View.setButtonOnClickListener(action: (View) -> Unit) = setOnClickAction(action)

/** A short haptic tick. */
fun View.vibrateShort() = vibrate()
/**
 * Does nothing but vibrate through the view.
 */
fun prepareToggle(view: View) = view.vibrate()

// ---- keyboard, lists, windows, toasts

fun View.showKeyboard() {
    // Focus is requested first because the input method shows the keyboard only for the focused
    // view.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this, 0)
}
/**
 * Uses the view's window token, so the view must be attached.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
}

fun scrollToLastItem(recyclerView: RecyclerView) {
    // A missing adapter counts as zero items.
    val count = recyclerView.adapter?.itemCount ?: 0
    // Jumps without animation to the last index, so 5 items go to position 4; an empty list is
    // left alone.
    if (count > 0) recyclerView.scrollToPosition(count - 1)
}

/** Draws the activity behind transparent system bars. */
fun setEdgeToEdgeStyle(activity: Activity, flags: Int = 0) {
    // Only the window changes; flags is not read.
    val window = activity.window
    // Lets content draw under the status and navigation bars, and the transparent colours below
    // make it show through.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}
/**
 * Applies edge-to-edge with the default flags.
 */
fun Activity.setupWindow() = setEdgeToEdgeStyle(this)

/**
 * Shows a short toast of a string resource on the given context.
 */
fun Context.showToast(resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
/**
 * The view's context shows the toast.
 */
fun View.showToast(resId: Int) = context.showToast(resId)
/**
 * Renamed on the JVM because View.showToast(resId) also compiles to showToast(View, int).
 */
@JvmName("showToastOn") fun showToast(view: View, resId: Int) = view.showToast(resId)

/**
 * A null value leaves the map unchanged, including any existing entry for the key.
 */
fun <K, V> MutableMap<K, V>.putIfNotNull(key: K, value: V?) {
    if (value != null) put(key, value)
}

/**
 * Passes an explicit sp unit, converting the Int to a float.
 */
fun TextView.setTextSizeSp(sp: Int) = setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
