/*
 * Follows the launch from the launcher intent through the splash to whatever activity it starts,
 * then dumps that screen as text and as a PNG. The five-second idle lets the splash's queued
 * database read and delay run. GraphicsMode NATIVE makes draw produce real pixels for the picture.
 */
package com.lorderel.funnyclips

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.io.File
import java.time.Duration

/**
 * The app's start, with Robolectric as its host (not a test, so surefire's default run leaves it out):
 * `mvn -q test -Dtest=Start`. It runs the manifest's launcher activity, lets the splash run out, follows
 * the activity that it opens, prints what that screen shows and saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // No firebase.database property is set here, so the database read uses its default file.
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val activity = open(shadowOf(splash).nextStartedActivity)
        val screen = activity.window.decorView
        println("${activity.javaClass.simpleName} shows:")
        printTexts(screen)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative: target must already exist in the working directory; PNG ignores
        // the quality of 100.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/start.png")
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun printTexts(view: View) {
        // Depth-first, so texts print in view-tree order, skipping empty ones.
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
