package com.cydetro.record

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README): the Application from the manifest, then the launcher activity.
 * -Dstart.wav=FILE feeds the microphone; -Dstart.tap="Label,Label" taps shown views by text.
 * Writes target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    @Test
    fun start() {
        standin.StandInServer.start()
        System.getProperty("start.wav")?.takeIf { it.isNotBlank() }?.let { Host.feedMicrophone(File(it)) }
        Host.mediaDurations()
        var activity: Activity = Host.follow(Host.launch())
        show(activity)
        System.getProperty("start.tap")?.split(',')?.filter { it.isNotBlank() }?.forEach { label ->
            val view = Host.find(activity.window.decorView, label.trim())
            println("== tap \"${label.trim()}\"" + if (view == null) ": not on screen" else "")
            view?.performClick()
            Host.idle()
            activity = Host.follow(activity)
            show(activity)
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== wrote target/start.png")
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.name}")
        Host.texts(activity.window.decorView).forEach { println("  $it") }
    }
}
