/*
 * Groups the app's UI helpers. They format clock times, SRT timestamps and bold price text; set
 * LiveData values; check connectivity; and lock orientation. They also open the subscription page,
 * and showItemMenu drives an audio item's export, copy, rename and delete actions. Export and copy
 * go ahead only when VipManager.isVip() is true, otherwise they open the subscription page. Rename
 * goes through showRenameDialog, and delete asks for confirmation first. Most extension helpers
 * also have plain-call wrappers at the end, delegating to the same code.
 */
package app.transcribe.ui

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.activity.ComponentActivity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.MutableLiveData
import app.billing.ProductCompact
import app.billing.SubscriptionUtils
import app.vip.ui.DismissSheetAction
import audio.store.AudioItem
import com.cydetro.record.R
import com.cydetro.record.audio.viewmodel.MainViewModel
import com.cydetro.record.home.MainActivity
import com.cydetro.record.subscription.VipGuideActivity
import com.cydetro.record.subscription.ui.AbsVipLayout
import com.cydetro.record.subscription.ui.VipLayoutA
import com.cydetro.record.vip.ExportLayout
import com.cydetro.record.widget.RenameDialogLayout
import com.cydetro.subscription.adapty.AdaptySubscribeActivity
import com.tencent.mmkv.MMKV
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import app.view.util.ViewUtils
import dialog.BottomDialog
import app.subs.Destination
import app.subs.VipManager
import java.io.File

/** The app's UI helpers, called as UiUtils.x(...) or imported by name. */
object UiUtils {
@JvmStatic
fun AppCompatActivity.forcePortrait() {
    // The portrait lock applies only when the is_table bool resource is false.
    if (!resources.getBoolean(R.bool.is_table)) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

/**
 * Puts [highlight] into the search highlight text and marks it with [span].
 */
fun View.highlightText(highlight: String, span: ForegroundColorSpan): CharSequence {
    val str = context.getString(R.string.conversation_search_highlight, highlight)
    // Marks the first occurrence only; an empty highlight gives index 0 and a zero-length span.
    val idx = str.indexOf(highlight)
    if (idx < 0) return str
    val end = highlight.length + idx
    val spannable = SpannableString(str)
    spannable.setSpan(span, idx, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

val AUDIO_MIME_TYPES = arrayOf(
    "audio/x-wav",
    "audio/mpeg",
    "audio/aac-adts",
    "audio/x-aac",
    "audio/aac",
    "audio/mp4",
    "audio/quicktime"
)

fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) return false
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    // Decided by the active network's transport type alone; other transports, or no active
    // network, give false.
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
}

/**
 * Hours appear only when nonzero: 3725 gives 5 s, 62 total minutes, 2 min, 1 h, so "01:02:05",
 * while 125 gives "02:05".
 */
fun formatSeconds(totalSeconds: Int): String {
    val seconds = totalSeconds % 60
    val totalMinutes = totalSeconds / 60
    val minutes = totalMinutes % 60
    val hour = totalMinutes / 60

    return if (hour > 0) {
        String.format("%02d:%02d:%02d", hour, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

/**
 * Hours never wrap: 3725042 ms gives 3725 s and 42 ms, so "01:02:05,042".
 */
fun formatSrtTimestamp(totalMillis: Int): String {
    val totalSeconds = totalMillis / 1000
    val seconds = totalSeconds % 60
    val totalMinutes = totalSeconds / 60
    val minutes = totalMinutes % 60
    val hour = totalMinutes / 60
    val millis = totalMillis % 1000
    return String.format("%02d:%02d:%02d,%03d", hour, minutes, seconds, millis)
}

fun <T> MutableLiveData<T>.setIfChanged(newValue: T) {
    // value does not yet show a postValue still pending, so two quick calls with the same new
    // value can both post.
    if (value != newValue) {
        postValue(newValue)
    }
}

fun AbsVipLayout.formatPriceText(templateRes: Int, product: ProductCompact?): CharSequence {
    val price = SubscriptionUtils.getPrice(product)
    val period = SubscriptionUtils.getPeriodName(product, context)
    val baseString = context.getString(templateRes, price, period)
    // Only the first occurrence of the price is bolded; if the template's text lacks it, the plain
    // string is returned.
    val start = baseString.indexOf(price)
    if (start < 0) return baseString
    
    val end = price.length + start
    val spannable = SpannableString(baseString)
    spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

fun VipLayoutA.formatPriceLine(product: ProductCompact?): CharSequence {
    val price = SubscriptionUtils.getPrice(product)
    val period = SubscriptionUtils.getPeriodName(product, context)
    // For a period "month" and price "$4.99", this gives "1 month $4.99", and the bold span covers
    // 8 to 13.
    val baseString = String.format("%d %s %s", 1, period, price)
    val start = baseString.indexOf(price)
    if (start < 0) return baseString
    
    val end = price.length + start
    val spannable = SpannableString(baseString)
    spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

fun formatDuration(milliseconds: Long): String {
    return formatSeconds((milliseconds / 1000).toInt())
}

/**
 * Integer division truncates: 119999 ms gives 1.
 */
fun toMinutes(milliseconds: Long): Long {
    return (milliseconds / 1000) / 60
}

fun Context.openVipPage(scenario: Destination) {
    val activity = this as? ComponentActivity
    // Returns early only for a destroyed ComponentActivity; other contexts always go on.
    if (activity != null && activity.isDestroyed) {
        return
    }

    // When the "recall_falg" flag is set, the Recall destination replaces whatever scenario was
    // passed.
    val actualScenario = if (MMKV.defaultMMKV().getBoolean("recall_falg", false)) {
        Destination.Recall
    } else {
        scenario
    }

    // Only a MainActivity supplies its launcher; any other context passes null to VipManager.open.
    val activityForResult = this as? MainActivity
    val activityResultLauncher = activityForResult?.subscribeLauncher
    
    val activityClassName = if (DisplayConfig.useAdapty) AdaptySubscribeActivity::class.java else VipGuideActivity::class.java
    VipManager.open(this, actualScenario, activityClassName, activityResultLauncher)
}

fun showItemMenu(anchor: View, item: AudioItem?, viewModel: MainViewModel, callback: FileActionListener?) {
    // With no item, no menu is shown.
    if (item == null) return
    val context = anchor.context
    val popupMenu = PopupMenu(context, anchor)
    popupMenu.menuInflater.inflate(R.menu.menu_layout, popupMenu.menu)

    popupMenu.setOnMenuItemClickListener { menuItem ->
        val id = menuItem.itemId
        if (id == R.id.action_export) {
            if (VipManager.isVip()) {
                // Show the export bottom sheet
                val sheet = BottomDialog(context)
                val exportLayout = ExportLayout(context)
                exportLayout.setEntity(item)
                exportLayout.setDismissCallback(DismissSheetAction(sheet))
                sheet.behavior.setState(3)
                sheet.setContentView(exportLayout)
                sheet.show()
                // Called right after the sheet is shown, before anything is done inside it.
                callback?.onExported()
            } else {
                context.openVipPage(Destination.ExportLimitAlert)
            }
        } else if (id == R.id.action_copy) {
            if (VipManager.isVip()) {
                try {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    clipboard?.setPrimaryClip(ClipData.newPlainText("audio record", item.getParagraphText(true, false)))
                } catch (ignored: Exception) {
                } finally {
                    // Sits in finally, so the message shows even when no clipboard was found or
                    // setting the clip threw.
                    ViewUtils.showMessage(anchor, R.string.transcript_copied)
                }
            } else {
                context.openVipPage(Destination.ExportLimitAlert)
            }
        } else if (id == R.id.action_rename) {
            showRenameDialog(context, item, viewModel, callback)
        } else if (id == R.id.action_delete) {
            AlertDialog.Builder(context)
                .setTitle(context.getText(R.string.home_list_item_menu_delete))
                .setMessage(context.getText(R.string.home_list_item_menu_delete_message))
                .setPositiveButton(R.string.delete) { _, _ ->
                    if (item != null) {
                        // The database row is removed first, then the audio file if a path is set;
                        // onDeleted runs after both.
                        viewModel.repository.delete(item)
                        item.audioPath?.let { File(it).delete() }
                    }
                    callback?.onDeleted()
                }
                .setNegativeButton(R.string.home_multiple_item_title_cancel, CancelClickListener())
                .create()
                .show()
        }
        // Every menu click is reported as handled, including ids not matched above.
        true
    }
    popupMenu.show()
}

fun showRenameDialog(context: Context, item: AudioItem?, viewModel: MainViewModel, callback: FileActionListener?) {
    val renameLayout = RenameDialogLayout(context)
    val alertDialog = MaterialAlertDialogBuilder(context)
        .setView(renameLayout)
        .create()

    // The name field is prefilled from item.language, which confirming overwrites with the new
    // name.
    val defaultText = item?.language ?: ""
    renameLayout.setDefaultText(defaultText)

    renameLayout.setConfirmCallback {
        // Blank or whitespace-only input leaves the dialog open and saves nothing.
        if (!renameLayout.currentName.isBlank()) {
            if (item != null) {
                item.language = renameLayout.currentName
                item.transcribing = true
            }
            viewModel.repository.update(item)
            callback?.onRenamed(renameLayout.currentName)
            alertDialog.dismiss()
        }
    }

    renameLayout.setDismissCallback {
        alertDialog.dismiss()
    }

    alertDialog.window?.clearFlags(131080)
    alertDialog.window?.setSoftInputMode(4)
    alertDialog.show()
}

// Static-call forms of the extension helpers above, as most callers write them.
@JvmName("forcePortraitOf")
fun forcePortrait(activity: AppCompatActivity) = activity.forcePortrait()

/** MainActivity's start-up setup: the same orientation lock as the other screens. */
fun setupActivity(activity: AppCompatActivity) = activity.forcePortrait()

/**
 * The extension and this wrapper would compile to the same JVM signature, so JvmName gives the
 * wrapper a distinct JVM name.
 */
@JvmName("highlightTextOf")
fun highlightText(view: View, highlight: String, span: ForegroundColorSpan) = view.highlightText(highlight, span)

@JvmName("setIfChangedOf")
fun <T> setIfChanged(live: MutableLiveData<T>, newValue: T) = live.setIfChanged(newValue)

/** Sets the value, notifying observers even when it is unchanged. */
fun <T> updateValue(live: MutableLiveData<T>, value: T) {
    // LiveData.setValue must run on the main thread, unlike the postValue used by setIfChanged.
    live.value = value
}

fun <T> setValue(live: MutableLiveData<T>, value: T) = updateValue(live, value)

@JvmName("formatPriceTextOf")
fun formatPriceText(layout: AbsVipLayout, templateRes: Int, product: ProductCompact?) = layout.formatPriceText(templateRes, product)

@JvmName("formatPriceLineOf")
fun formatPriceLine(layout: VipLayoutA, product: ProductCompact?) = layout.formatPriceLine(product)

/**
 * formatDuration(this) resolves to the one-argument function, not back to this no-argument
 * extension.
 */
@JvmName("formatDurationOf")
fun Long.formatDuration() = formatDuration(this)

fun secondsFormat(totalSeconds: Int) = formatSeconds(totalSeconds)

@JvmName("openVipPageOf")
fun openVipPage(context: Context, scenario: Destination) = context.openVipPage(scenario)

fun showVipPage(context: Context, scenario: Destination) = context.openVipPage(scenario)

fun navigate(context: Context, scenario: Destination) = context.openVipPage(scenario)

/** The toast MainActivity shows at start warns that the network is down. */
fun isAvailable(context: Context) = isNetworkAvailable(context)

/** Audio-file flavour (row status/size tags, smaller titles); off in the shipped recorder build, which never fills those tags. */
val isAudioMode = false
}
