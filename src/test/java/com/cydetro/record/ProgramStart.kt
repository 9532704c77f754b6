package com.cydetro.record

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/**
 * The program's start (README): the Application from the manifest, then the launcher activity.
 * -Dstart.wav=FILE feeds the microphone; -Dstart.share=FILE starts the app as another app sharing FILE;
 * -Dstart.pick=FILE answers the system's file picker; -Dstart.tap="step,step" runs the steps: a label taps
 * the shown view with that text (in the top dialog or popup menu first), "at:XxY" touches pixel X, Y of the
 * window (as in start.png), "back" presses Back, "type:TEXT" types into the shown text field, "wait:S" lets
 * the program run S seconds.
 * Activities the program starts are started and stacked as on a phone; writes target/start.png and
 * prints the texts on screen after each step.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    /**
     * One controller per started activity of the app; the last one is on top.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top get() = stack.last().get()
    /**
     * The permission request already announced or answered, so follow prints each new request only
     * once.
     */
    private var asked: Any? = null

    @Test
    fun start() {
        standin.StandInServer.start()
        // A blank value is treated as unset.
        System.getProperty("start.wav")?.takeIf { it.isNotBlank() }?.let { Host.feedMicrophone(File(it)) }
        Host.mediaDurations()
        val app = RuntimeEnvironment.getApplication()
        val share = System.getProperty("start.share")?.takeIf { it.isNotBlank() }?.let(::File)
        // A shared file starts the app through the share intent; otherwise the launcher intent
        // starts it.
        push(share?.let { Host.shareIntent(it) } ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        follow()
        System.getProperty("start.tap")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { step ->
            println("== $step" + if (step(step)) "" else ": not on screen")
            follow()
        }
        val root = top.window.decorView
        // Bitmap.createBitmap rejects zero sizes, so an unlaid window still gets a 1x1 image.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== wrote target/start.png")
    }

    private fun step(step: String): Boolean {
        when {
            // Back closes the top dialog first; only with no dialog shown does it reach the
            // activity.
            step == "back" -> dialogs().lastOrNull()?.cancel() ?: (top as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
            step == "allow" || step == "deny" -> { // the system's permission dialog
                // With no pending request the step reports itself as not on screen.
                val asked = shadowOf(top).lastRequestedPermission ?: return false
                this.asked = asked
                if (step == "allow") shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
                val result = if (step == "allow") android.content.pm.PackageManager.PERMISSION_GRANTED else android.content.pm.PackageManager.PERMISSION_DENIED
                // One result per requested permission, all the same.
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
            }
            // "wait:2" runs the program for 2000 ms.
            step.startsWith("wait:") -> Host.run(step.substringAfter(':').toLong() * 1000)
            // "at:120x300" gives x = 120f and y = 300f; the first window is the topmost dialog, or
            // the activity when none is shown.
            step.startsWith("at:") -> step.substringAfter(':').split('x').map { it.toFloat() }.let { (x, y) -> // a finger at pixel x, y of start.png
                Host.touch(windows().first(), x, y)
            }
            // The first text field is taken from the topmost window first.
            step.startsWith("type:") -> (windows().firstNotNullOfOrNull { Host.first(it, EditText::class.java) } ?: return false)
                .setText(step.substringAfter(':'))
            else -> {
                val popup = ShadowPopupMenu.getLatestPopupMenu()
                // A menu item matches only by its exact title.
                val item = popup?.menu?.let { m -> (0 until m.size()).map(m::getItem).firstOrNull { it.title.toString() == step } }
                if (item != null && shadowOf(popup).isShowing) {
                    // The menu is closed before its listener runs, as a tap on a shown item closes
                    // it.
                    popup.dismiss()
                    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
                } else {
                    var view = windows().firstNotNullOfOrNull { Host.find(it, step) } ?: return false
                    // The labelled view is often a plain text inside a clickable row, so the tap
                    // goes to the nearest clickable ancestor.
                    while (!view.isClickable && view.parent is View) view = view.parent as View
                    view.performClick()
                }
            }
        }
        Host.idle()
        return true
    }

    /**
     * Dialogs with no owner count, as do those owned by the top activity.
     */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity.let { o -> o == null || o == top } }
    /**
     * Topmost dialog first, the activity's window last.
     */
    private fun windows() = dialogs().reversed().map { it.window!!.decorView } + top.window.decorView

    /** Starts what the program asked for; a finished activity goes, handing its result back; prints the screen. */
    private fun follow() {
        while (true) {
            // Each started intent is handled once; the loop runs until none is left.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (intent != null) {
                // A start for result is matched by the intent's action, data, type, class and
                // categories.
                val asked = shadowOf(top).nextStartedActivityForResult?.takeIf { it.intent.filterEquals(intent) }
                // Activities of the app itself are stacked; outside intents are answered or
                // printed.
                if (intent.component?.packageName == top.packageName) push(intent)
                else if (asked != null && intent.action in listOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT) && System.getProperty("start.pick").orEmpty().isNotBlank())
                    Host.pick(top, asked.intent, File(System.getProperty("start.pick")))
                else if (intent.action != "android.content.pm.action.REQUEST_PERMISSIONS") println("== the system is asked: ${intent.action} ${intent.extras?.keySet()?.associateWith { intent.extras!!.get(it) } ?: ""}")
                continue
            }
            // The bottom activity is never popped, even when finishing.
            if (stack.size > 1 && top.isFinishing) {
                val done = stack.removeAt(stack.size - 1)
                val result = shadowOf(done.get())
                done.pause().stop().destroy()
                stack.last().restart().resume()
                // A result is handed back only when one was set; failing deliveries are ignored.
                if (result.resultIntent != null || result.resultCode != 0) runCatching { shadowOf(top).receiveResult(done.get().intent, result.resultCode, result.resultIntent) }
                Host.idle()
                continue
            }
            break
        }
        shadowOf(top).lastRequestedPermission?.takeIf { it !== asked }?.let { asked = it; println("== the system asks for ${it.requestedPermissions.joinToString()}: allow or deny") }
        println("== ${top.javaClass.name}")
        // Printed bottom up: the activity first, then each dialog.
        windows().reversed().forEach { w -> Host.texts(w).forEach { println("  $it") } }
    }

    private fun push(intent: Intent) {
        stack.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        Host.idle()
    }
}
