/*
 * Extension helpers for building and styling Android views in code, plus small utilities for unit
 * conversion, database access, device identity, random numbers and float math. The view builders
 * share one pattern: create the widget with the parent's context, set default layout params, run
 * the caller's init block so it can override those defaults, then attach the widget to the
 * receiver. The background helpers all go through createGradientDrawable for shape and colour. The
 * math helpers work on caller-owned FloatArrays in place and return results through them.
 */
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

/**
 * Rounds to whole pixels using the system density. At density 1.5, 10.dp gives 15 and 3.dp gives
 * 4.5, which rounds to 5.
 */
inline val Number.dp
    get() = (this.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()

inline val Int?.dpFloat
    get() = this!!.toFloat() * Resources.getSystem().displayMetrics.density

val View.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

/**
 * Layout params and a vertical LinearLayoutManager are set before init, so init can replace
 * either. The view is added to the receiver only after init has run.
 */
fun ViewGroup.RecyclerView(height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                           init: RecyclerView.() -> Unit): RecyclerView =
    androidx.recyclerview.widget.RecyclerView(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        init()
    }.also { addView(it) }

fun View.setActionBarItemBackground() {
    setBackgroundResource(ViewUtils.resolveThemeResourceId(context, android.R.attr.actionBarItemBackground))
}

fun View.setRippleBackground(cornerRadius: Float = 0f, strokeWidth: Int = 0,
                             @ColorInt strokeColor: Int? = null, @ColorInt fillColor: Int? = null) {
    val id = ViewUtils.resolveThemeResourceId(context, android.R.attr.colorControlHighlight)
    val rippleColor = context.getColorStateList(id)

    // null when neither a stroke nor a fill color is given
    val content = createGradientDrawable(cornerRadius, strokeWidth, strokeColor, fillColor)

    // The mask shares the content's corner radius, so the ripple stays inside the same rounded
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

/**
 * Returns null when both colours are null, and strokeWidth is then ignored. A stroke is drawn only
 * when strokeColor is set, so a fill-only call yields a borderless shape.
 */
fun createGradientDrawable(cornerRadius: Float,
                           strokeWidth: Int,
                           strokeColor: Int?,
                           fillColor: Int?): GradientDrawable? {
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
    // The safe cast makes the call do nothing when the service lookup doesn't return a Vibrator.
    val vibrator = context.getSystemService("vibrator") as? Vibrator
    vibrator?.vibrate(30L)
}

fun ViewGroup.AppCompatTextView(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, addToParent: Boolean = true,
                                init: AppCompatTextView.() -> Unit): AppCompatTextView {
    val view = androidx.appcompat.widget.AppCompatTextView(context)
    view.layoutParams = ViewGroup.MarginLayoutParams(width, height)
    view.init()
    // With addToParent false, the caller gets a configured but detached view and must add it
    // somewhere itself.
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
        // CENTER is only a default; init runs afterwards and may change it.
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

/**
 * The WebView always fills the layout in both directions.
 */
fun PrivacyLayout.WebView(init: WebView.() -> Unit): WebView =
    android.webkit.WebView(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        init()
    }.also { addView(it) }

/**
 * Does nothing unless the view's configuration is in night mode. Algorithmic darkening is
 * preferred, FORCE_DARK is the fallback, and when neither feature is supported the settings stay
 * unchanged.
 */
fun WebView.enableDarkMode() {
    if (!isThemeDark) {
        return
    }
    if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
        WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true)
    } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
    }
}

/**
 * A null value leaves any existing entry for the key untouched rather than removing it.
 */
fun <K> HashMap<K, Any>.putIfNotNull(key: K, value: Any?) {
    if (value != null) {
        this[key] = value
    }
}

fun <T : Any> KClass<T>.getJavaClass(): Class<T> = java

/**
 * Maps a primitive class such as the one for Int::class.java (Java int) to its wrapper,
 * java.lang.Integer. Non-primitive classes are returned as they are.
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

fun rawQuery(db: androidx.room.RoomDatabase, sqLiteQuery: androidx.sqlite.db.SupportSQLiteQuery): Cursor {
    // Passes no cancellation signal. The caller owns the returned cursor and must close it.
    return db.query(sqLiteQuery, null)
}

// the version is the 4-byte user version stored at offset 60 of the database header
fun readDatabaseVersion(databaseFile: File): Int {
    return FileInputStream(databaseFile).channel.use { channel ->
        val buffer = ByteBuffer.allocate(4)
        // Takes a shared lock on just the 4 header bytes. use closes the channel, which releases
        // the lock, on both return and exception.
        channel.tryLock(60, 4, true)
        channel.position(60)
        val read = channel.read(buffer)
        // A file shorter than 64 bytes ends up here instead of returning a partial value.
        if (read != 4) {
            throw IOException("Bad database header, unable to read 4 bytes at offset 60")
        }
        // The read advanced the buffer position, so it is rewound before getInt. ByteBuffer's
        // default big-endian order decides how the bytes are combined.
        buffer.rewind()
        buffer.int
    }
}

/**
 * Starts a new, unpooled thread on every call.
 */
fun runInBackground(block: () -> Unit) {
    thread(block = block)
}

fun getLanguageCode(): String {
    val language = Resources.getSystem().configuration.locales[0].language
    // Java locales can report legacy ISO codes, so "in", "iw" and "ji" are mapped to "id", "he"
    // and "yi". All other codes pass through unchanged.
    return when (language) {
        "in" -> "id"
        "iw" -> "he"
        "ji" -> "yi"
        else -> language
    }
}

// packs the raw bits of x into the high and of y into the low 32 bits
fun packFloats(x: Float, y: Float): Long {
    val high = x.toRawBits().toLong()
    // The mask is needed because a negative y, such as -0f, sign-extends when converted to Long
    // and would otherwise overwrite the high 32 bits that hold x.
    return (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}

/**
 * Treats both arrays as row-major 4x4 matrices. It multiplies row `row` of left, at offsets row*4
 * to row*4+3, by column `column` of right, whose entries are 4 apart.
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
    // The degree is capped by the sample count: 1 sample fits a constant, 2 samples fit a line,
    // and 3 or more fit a quadratic.
    val degree = if (2 >= sampleCount) sampleCount - 1 else 2
    val terms = degree + 1
    // powers[i][h] holds x[h] to the power i, one row per polynomial term.
    val powers = Array(terms) { FloatArray(sampleCount) }
    for (h in 0 until sampleCount) {
        powers[0][h] = 1.0f
        for (i in 1 until terms) {
            powers[i][h] = powers[i - 1][h] * x[h]
        }
    }
    val q = Array(terms) { FloatArray(sampleCount) }
    val r = Array(terms) { FloatArray(terms) }
    // Gram-Schmidt: each power row is copied into q[j] and stripped of its projection onto the
    // earlier orthonormal rows, and r[j] records the upper-triangular factor.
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
        // Repeated x values make a row nearly dependent and its norm near zero. Flooring the norm
        // keeps the later division finite.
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
    // Back-substitution solves R·c = Qᵀy from the highest degree down. coefficients[i] receives
    // the coefficient of x to the power i, so the array needs at least degree+1 slots.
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
    // nextInt's upper bound is exclusive, so last+1 works only when last < MAX_VALUE. Otherwise
    // the range is shifted down by one and back up, and the full Int range falls back to plain
    // nextInt().
    return if (range.last < Int.MAX_VALUE) {
        nextInt(range.first, range.last + 1)
    } else if (range.first > Int.MIN_VALUE) {
        nextInt(range.first - 1, range.last) + 1
    } else {
        nextInt()
    }
}

fun randomEmptyRangeMessage(from: Number, until: Number): String = "Random range is empty: [$from, $until)."

val View.isLandScape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

val View.isThemeDark: Boolean
    get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * For example, "Model X (2)" becomes "Model_X_2".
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

fun getOrCreateDeviceId(): String {
    // The id is created once and persisted, so later calls return the same value. An empty stored
    // string counts as missing and is replaced.
    var imei = MMKV.defaultMMKV().getString("imei", "")
    if (imei.isNullOrEmpty()) {
        imei = UUID.randomUUID().toString()
        MMKV.defaultMMKV().putString("imei", imei)
    }
    return imei
}

/**
 * The receiver must hold at least 16 floats. getValues first writes the 3x3 matrix into slots 0 to
 * 8, so all nine values are saved before the array is rewritten as a column-major 4x4 matrix.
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

    // Column 0 holds x scale, y skew and the first perspective term, with z set to 0.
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

    // Translation goes in the fourth column, and the third column is the identity z axis.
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
