package app.ui.extensions

import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.BlendMode
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.view.util.ViewUtils
import com.cydetro.record.more.ui.PrivacyLayout
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.concurrent.thread
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.random.Random
import kotlin.reflect.KClass
import app.ui.extensions.F_2
import app.ui.extensions.q_2

/**
 * Rounds to the nearest pixel. For example, 10.dp at density 2.75 is 27.5, which rounds to 28.
 */
inline val Number.dp
    get() = (this.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Throws NullPointerException on a null receiver.
 */
inline val Int?.dpFloat
    get() = this!!.toFloat() * Resources.getSystem().displayMetrics.density

val View.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

fun ArrayList<F_2>.toIntArray(): IntArray {
    return IntArray(size) { i -> ViewUtils.toIntBits(this[i].a) }
}

// the colors are not read, only the stops are converted
fun ArrayList<F_2>.toFloatArray(colorStops: List<Float>?): FloatArray? = colorStops?.toFloatArray()

/**
 * With no stops, at least two colors are required. With stops, there must be exactly one stop per
 * color.
 */
fun validateColorStops(colors: ArrayList<F_2>, colorStops: List<Float>?) {
    if (colorStops == null) {
        if (colors.size < 2) {
            throw IllegalArgumentException("colors must have length of at least 2 if colorStops is omitted.")
        }
    } else if (colors.size != colorStops.size) {
        throw IllegalArgumentException("colors and colorStops arguments must have equal length.")
    }
}

fun ViewGroup.RecyclerView(height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                           init: RecyclerView.() -> Unit): RecyclerView =
    androidx.recyclerview.widget.RecyclerView(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        // The layout manager is set before init, so init can replace it.
        layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        init()
    }.also { addView(it) }

fun View.setActionBarItemBackground() {
    setBackgroundResource(ViewUtils.resolveThemeResourceId(context, android.R.attr.actionBarItemBackground))
}

fun View.setRippleBackground(cornerRadius: Float = 0f, strokeWidth: Int = 0,
                             @ColorInt strokeColor: Int? = null, @ColorInt fillColor: Int? = null) {
    val id = ViewUtils.resolveThemeResourceId(context, android.R.attr.colorControlHighlight)
    val rippleColor = m1.e_2.b(context, id)

    // null when neither a stroke nor a fill color is given
    val content = createGradientDrawable(cornerRadius, strokeWidth, strokeColor, fillColor)

    // The opaque white mask uses the same corner radius, so the ripple is clipped to the rounded
    // shape even when content is null.
    val mask = GradientDrawable().apply {
        this.cornerRadius = cornerRadius
        setColor(Color.WHITE)
    }
    background = RippleDrawable(rippleColor, content, mask)
}

fun View.setSelectableBackground() {
    setBackgroundResource(ViewUtils.resolveThemeResourceId(context, android.R.attr.selectableItemBackground))
}

fun View.setBorderlessBackground() {
    setBackgroundResource(ViewUtils.resolveThemeResourceId(context, android.R.attr.selectableItemBackgroundBorderless))
}

fun View.setRoundedBackground(cornerRadius: Float = 0f, strokeWidth: Int = 0,
                              @ColorInt strokeColor: Int? = null, @ColorInt fillColor: Int? = null) {
    background = createGradientDrawable(cornerRadius, strokeWidth, strokeColor, fillColor)
}

fun createGradientDrawable(cornerRadius: Float,
                           strokeWidth: Int,
                           strokeColor: Int?,
                           fillColor: Int?): GradientDrawable? {
    // Returns null when neither color is given. The stroke is applied only when strokeColor is
    // set, using strokeWidth as given.
    return if (strokeColor != null || fillColor != null) {
        GradientDrawable().apply {
            if (fillColor != null)
                setColor(fillColor)
            if (strokeColor != null)
                setStroke(strokeWidth, strokeColor)
            this.cornerRadius = cornerRadius
        }
    } else
        null
}

fun View.onClick(action: (View) -> Unit) {
    setOnClickListener(action)
}

fun View.vibrate() {
    // Does nothing when the vibrator service is unavailable.
    val vibrator = context.getSystemService("vibrator") as? Vibrator
    vibrator?.vibrate(30L)
}

fun ViewGroup.AppCompatTextView(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, addToParent: Boolean = true,
                                init: AppCompatTextView.() -> Unit): AppCompatTextView {
    val view = androidx.appcompat.widget.AppCompatTextView(context)
    view.layoutParams = ViewGroup.MarginLayoutParams(width, height)
    // init runs before addView, so layout params changed in init apply on insertion.
    view.init()
    if (addToParent) {
        addView(view)
    }
    return view
}

fun ViewGroup.AppCompatImageView(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                 height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                 init: AppCompatImageView.() -> Unit): AppCompatImageView =
    androidx.appcompat.widget.AppCompatImageView(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(width, height)
        // CENTER is set before init, so init can override it.
        scaleType = ImageView.ScaleType.CENTER
        init()
    }.also { addView(it) }

fun ViewGroup.ProgressBar(width: Int, height: Int,
                          init: ProgressBar.() -> Unit): ProgressBar =
    android.widget.ProgressBar(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(width, height)
        init()
    }.also { addView(it) }

fun ViewGroup.View(width: Int, height: Int, init: View.() -> Unit): View =
    android.view.View(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(width, height)
        init()
    }.also { addView(it) }

fun ViewGroup.AppCompatEditText(height: Int,
                                init: AppCompatEditText.() -> Unit): AppCompatEditText =
    androidx.appcompat.widget.AppCompatEditText(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        init()
    }.also { addView(it) }

fun PrivacyLayout.WebView(init: WebView.() -> Unit): WebView =
    android.webkit.WebView(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        init()
    }.also { addView(it) }

fun WebView.enableDarkMode() {
    if (!isThemeDark) {
        return
    }
    // Algorithmic darkening is preferred and FORCE_DARK is the fallback. If neither is supported,
    // or the theme is not dark, the WebView is left unchanged.
    if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
        WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true)
    } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
    }
}

/**
 * A null value leaves any existing entry for the key untouched.
 */
fun <K> HashMap<K, Any>.putIfNotNull(key: K, value: Any?) {
    if (value != null) {
        this[key] = value
    }
}

fun <T : Any> KClass<T>.getJavaClass(): Class<T> = java

/**
 * Primitive classes map to their wrapper types, so int becomes java.lang.Integer and void becomes
 * Void. Non-primitive classes are returned unchanged.
 */
fun <T : Any> KClass<T>.getBoxedJavaClass(): Class<*> {
    val clazz = java
    if (!clazz.isPrimitive) {
        return clazz
    }
    return when (clazz.name) {
        "boolean" -> Boolean::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.java
        else -> clazz
    }
}

// DiskIO

fun rawQuery(db: s3.e0_2, sqLiteQuery: x3.q_2): Cursor {
    return db.l(sqLiteQuery, null)
}

// the version is the 4-byte user version stored at offset 60 of the database header
fun readDatabaseVersion(databaseFile: File): Int {
    return FileInputStream(databaseFile).channel.use { channel ->
        val buffer = ByteBuffer.allocate(4)
        // The shared lock covers only the 4 header bytes being read. It is released when use
        // closes the channel.
        channel.tryLock(60, 4, true)
        channel.position(60)
        val read = channel.read(buffer)
        if (read != 4) {
            throw IOException("Bad database header, unable to read 4 bytes at offset 60")
        }
        // The read left the position at 4, so getInt would underflow without the rewind.
        // ByteBuffer reads big-endian by default, matching the SQLite header.
        buffer.rewind()
        buffer.int
    }
}

fun runInBackground(block: () -> Unit) {
    // Starts a new thread on every call.
    thread(block = block)
}

fun getLanguageCode(): String {
    // Java may report the legacy codes in, iw and ji. These are mapped to the current ISO 639
    // codes id, he and yi.
    val language = Resources.getSystem().configuration.locales[0].language
    return when (language) {
        "in" -> "id"
        "iw" -> "he"
        "ji" -> "yi"
        else -> language
    }
}

/**
 * Unmatched values fall back to SRC_OVER.
 */
fun Int.toBlendMode(): BlendMode = when {
    q_2.a(this, 0) -> BlendMode.CLEAR
    q_2.a(this, q_2.c) -> BlendMode.SRC
    q_2.a(this, q_2.d) -> BlendMode.DST
    q_2.a(this, q_2.e) -> BlendMode.SRC_OVER
    q_2.a(this, q_2.f) -> BlendMode.DST_OVER
    q_2.a(this, q_2.g) -> BlendMode.SRC_IN
    q_2.a(this, q_2.h) -> BlendMode.DST_IN
    q_2.a(this, q_2.i) -> BlendMode.SRC_OUT
    q_2.a(this, q_2.j) -> BlendMode.DST_OUT
    q_2.a(this, q_2.k) -> BlendMode.SRC_ATOP
    q_2.a(this, q_2.l) -> BlendMode.DST_ATOP
    q_2.a(this, q_2.m) -> BlendMode.XOR
    q_2.a(this, q_2.n) -> BlendMode.PLUS
    q_2.a(this, q_2.o) -> BlendMode.MODULATE
    q_2.a(this, q_2.p) -> BlendMode.SCREEN
    q_2.a(this, q_2.q) -> BlendMode.OVERLAY
    q_2.a(this, q_2.r) -> BlendMode.DARKEN
    q_2.a(this, q_2.s) -> BlendMode.LIGHTEN
    q_2.a(this, q_2.t) -> BlendMode.COLOR_DODGE
    q_2.a(this, q_2.u) -> BlendMode.COLOR_BURN
    q_2.a(this, q_2.v) -> BlendMode.HARD_LIGHT
    q_2.a(this, q_2.w) -> BlendMode.SOFT_LIGHT
    q_2.a(this, q_2.x) -> BlendMode.DIFFERENCE
    q_2.a(this, q_2.y) -> BlendMode.EXCLUSION
    q_2.a(this, q_2.z) -> BlendMode.MULTIPLY
    q_2.a(this, q_2.A) -> BlendMode.HUE
    q_2.a(this, q_2.B) -> BlendMode.SATURATION
    q_2.a(this, q_2.C) -> BlendMode.COLOR
    q_2.a(this, q_2.D) -> BlendMode.LUMINOSITY
    else -> BlendMode.SRC_OVER
}

/**
 * PorterDuff has no MODULATE, so o maps to MULTIPLY. Any unmatched value, like in toBlendMode,
 * falls back to SRC_OVER.
 */
fun Int.toPorterDuff(): PorterDuff.Mode = when {
    q_2.a(this, 0) -> PorterDuff.Mode.CLEAR
    q_2.a(this, q_2.c) -> PorterDuff.Mode.SRC
    q_2.a(this, q_2.d) -> PorterDuff.Mode.DST
    q_2.a(this, q_2.e) -> PorterDuff.Mode.SRC_OVER
    q_2.a(this, q_2.f) -> PorterDuff.Mode.DST_OVER
    q_2.a(this, q_2.g) -> PorterDuff.Mode.SRC_IN
    q_2.a(this, q_2.h) -> PorterDuff.Mode.DST_IN
    q_2.a(this, q_2.i) -> PorterDuff.Mode.SRC_OUT
    q_2.a(this, q_2.j) -> PorterDuff.Mode.DST_OUT
    q_2.a(this, q_2.k) -> PorterDuff.Mode.SRC_ATOP
    q_2.a(this, q_2.l) -> PorterDuff.Mode.DST_ATOP
    q_2.a(this, q_2.m) -> PorterDuff.Mode.XOR
    q_2.a(this, q_2.n) -> PorterDuff.Mode.ADD
    q_2.a(this, q_2.p) -> PorterDuff.Mode.SCREEN
    q_2.a(this, q_2.q) -> PorterDuff.Mode.OVERLAY
    q_2.a(this, q_2.r) -> PorterDuff.Mode.DARKEN
    q_2.a(this, q_2.s) -> PorterDuff.Mode.LIGHTEN
    q_2.a(this, q_2.o) -> PorterDuff.Mode.MULTIPLY
    else -> PorterDuff.Mode.SRC_OVER
}

fun B0.G0_2.findRootNode(): B0.G0_2 {
    var node = I.I
    // Follows v().y upward until it is null. The final B0() throws if it returns null.
    while (node.v()?.y != null) {
        node.v()?.y!!
        node = node.v()!!.y!!
    }
    return node.U.c.B0()!!
}

/**
 * Actions other than down and up map to 0.
 */
fun KeyEvent.toKeyInputActionType(): Int = when (action) {
    KeyEvent.ACTION_DOWN -> t0.e_2.d
    KeyEvent.ACTION_UP -> t0.e_2.c
    else -> 0
}

// packs the raw bits of x into the high and of y into the low 32 bits
fun packFloats(x: Float, y: Float): Long {
    val high = x.toRawBits().toLong()
    // Without the mask, toLong sign-extends y. For example, -1f has raw bits 0xBF800000, which
    // would fill the high 32 bits with ones and overwrite x.
    return (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}

/**
 * Computes element (row, column) of left × right, with both arrays holding 4x4 row-major matrices.
 */
fun dotRowColumn(row: Int, left: FloatArray, right: FloatArray, column: Int): Float {
    val index = row * 4
    return left[index] * right[column] +
        left[index + 1] * right[4 + column] +
        left[index + 2] * right[8 + column] +
        left[index + 3] * right[12 + column]
}

fun FloatArray.dot(other: FloatArray): Float {
    var result = 0f
    for (i in indices) {
        result += this[i] * other[i]
    }
    return result
}

// least squares fit of a polynomial of degree at most 2 through the given samples
fun fitPolynomial(x: FloatArray, y: FloatArray, sampleCount: Int, coefficients: FloatArray) {
    if (sampleCount == 0) {
        ViewUtils.throwIllegalArgument("At least one point must be provided")
    }
    val degree = if (2 >= sampleCount) sampleCount - 1 else 2
    val terms = degree + 1
    val powers = Array(terms) { FloatArray(sampleCount) }
    for (h in 0 until sampleCount) {
        powers[0][h] = 1.0f
        for (i in 1 until terms) {
            powers[i][h] = powers[i - 1][h] * x[h]
        }
    }
    val q = Array(terms) { FloatArray(sampleCount) }
    val r = Array(terms) { FloatArray(terms) }
    for (j in 0 until terms) {
        val column = q[j]
        powers[j].copyInto(column, 0, 0, sampleCount)
        for (h in 0 until j) {
            val previous = q[h]
            val projection = column.dot(previous)
            for (i in 0 until sampleCount) {
                column[i] -= previous[i] * projection
            }
        }
        var norm = sqrt(column.dot(column))
        // Repeated x values make a column nearly zero after projection. The floor keeps the
        // division finite instead of producing infinity.
        if (norm < 1e-06f) {
            norm = 1e-06f
        }
        val inverseNorm = 1.0f / norm
        for (h in 0 until sampleCount) {
            column[h] *= inverseNorm
        }
        val rRow = r[j]
        for (i in 0 until terms) {
            rRow[i] = if (i < j) 0.0f else column.dot(powers[i])
        }
    }
    // R is upper triangular, so solving from the highest term down lets each coefficient reuse the
    // ones already found.
    for (i in degree downTo 0) {
        var value = q[i].dot(y)
        val rRow = r[i]
        for (j in degree downTo i + 1) {
            value -= rRow[j] * coefficients[j]
        }
        coefficients[i] = value / rRow[i]
    }
}

fun Random.Default.RandomInt(range: IntRange): Int {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    // When last is Int.MAX_VALUE, last + 1 overflows. For example, 5..Int.MAX_VALUE takes
    // nextInt(4, Int.MAX_VALUE) + 1 instead, which still yields 5..Int.MAX_VALUE.
    return if (range.last < Int.MAX_VALUE) {
        nextInt(range.first, range.last + 1)
    } else if (range.first > Int.MIN_VALUE) {
        nextInt(range.first - 1, range.last) + 1
    } else {
        // Only the full Int range reaches here, and nextInt() covers it.
        nextInt()
    }
}

fun randomEmptyRangeMessage(from: Number, until: Number): String = "Random range is empty: [$from, $until)."

val View.isLandScape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

val View.isThemeDark: Boolean
    get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * Keeps only ASCII letters, digits, '.', '_', '-' and '/', with spaces turned into underscores.
 * For example, "Model X 2" becomes "Model_X_2". The result is empty if nothing matches.
 */
fun getSafeDeviceModel(): String = buildString {
    for (c in Build.MODEL.toCharArray()) {
        when (c) {
            in 'a'..'z', in 'A'..'Z', in '0'..'9', '.', '_', '-', '/' -> append(c) // Safe
            ' ' -> append('_') // Replace space with _
            // Skip other characters
        }
    }
}

/**
 * Historical points are added before the current position so each tracker receives samples in time
 * order.
 */
fun w0.f_2.update(change: v0.A_2) {
    if (v0.X_2.a(change)) {
        val xTracker = this.a
        xTracker.d.fill(null, 0, xTracker.d.size)
        xTracker.e = 0
        val yTracker = this.b
        yTracker.d.fill(null, 0, yTracker.d.size)
        yTracker.e = 0
        this.c = 0L
    }

    val isLast = v0.X_2.c(change)
    val uptime = change.b
    if (!isLast) {
        val historical: List<v0.e_2> = change.k ?: emptyList()
        for (i in historical.indices) {
            val point = historical[i]
            val time = point.a
            val position = point.c
            this.a.a(time, k0.e_2.e(position))
            this.b.a(time, k0.e_2.f(position))
        }
        val position = change.l
        this.a.a(uptime, k0.e_2.e(position))
        this.b.a(uptime, k0.e_2.f(position))
    }

    // reset after a gap of more than 40 ms
    if (v0.X_2.c(change) && uptime - this.c > 40L) {
        val xTracker = this.a
        xTracker.d.fill(null, 0, xTracker.d.size)
        xTracker.e = 0
        val yTracker = this.b
        yTracker.d.fill(null, 0, yTracker.d.size)
        yTracker.e = 0
        this.c = 0L
    }
    this.c = uptime
}

fun getOrCreateDeviceId(): String {
    // A random UUID is created only when the "imei" key is missing or empty. Later calls return
    // the stored value.
    var imei = MMKV.defaultMMKV().getString("imei", "")
    if (imei.isNullOrEmpty()) {
        imei = UUID.randomUUID().toString()
        MMKV.defaultMMKV().putString("imei", imei)
    }
    return imei
}

/**
 * The receiver must hold at least 16 floats, because getValues fills the first 9 and the 4x4
 * result overwrites them. All nine values are copied to locals first because source and target
 * slots overlap.
 */
fun FloatArray.toGlMatrix(matrix: Matrix) {
    val values = this
    matrix.getValues(values)
    val scaleX = values[0]
    val skewX = values[1]
    val transX = values[2]
    val skewY = values[3]
    val scaleY = values[4]
    val transY = values[5]
    val pers0 = values[6]
    val pers1 = values[7]
    val pers2 = values[8]

    values[0] = scaleX
    values[1] = skewY
    values[2] = 0f
    values[3] = pers0

    values[4] = skewX
    values[5] = scaleY
    values[6] = 0f
    values[7] = pers1

    values[8] = 0f
    values[9] = 0f
    values[10] = 1f
    values[11] = 0f

    // Translation goes in the last column of a column-major 4x4 layout.
    values[12] = transX
    values[13] = transY
    values[14] = 0f
    values[15] = pers2
}

// values slightly outside [0, 1] snap to the bound, values further out become NaN
fun Float.clampAndStore(floats: FloatArray, position: Int): Int {
    var clampedValue = this
    if (clampedValue < 0f) {
        clampedValue = if (clampedValue >= -8.34465e-07f) 0f else Float.NaN
    } else if (clampedValue > 1f) {
        clampedValue = if (clampedValue <= 1.0000008f) 1f else Float.NaN
    }
    floats[position] = clampedValue
    return if (!clampedValue.isNaN()) 1 else 0
}
