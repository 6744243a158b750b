/*
 * Launches the manifest's launcher activity under Robolectric, follows it to LoginActivity, and
 * draws that screen into a PNG. The measure and layout in png let the view be drawn with no real
 * display.
 */
package com.dorlevia.soc_epod

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.dorlevia.soc_epod.view.login.LoginActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * README's start command (not one of the tests): the manifest's launcher under Robolectric, with the stand-in
 * server running, and the screen it reaches written to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchScreen : AppTest() {
    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        launch(Class.forName(launcher.component!!.className) as Class<Activity>, launcher)
        // Advances the main looper by 1600 ms, so work posted for that period runs before
        // LoginActivity is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val screen = follow(LoginActivity::class.java)
        File("target/screen.png").outputStream().use { png(screen.window.decorView).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen reached: ${screen.javaClass.simpleName}, written to target/screen.png")
    }

    /**
     * The view is measured and laid out at exactly 720×1280 px, then drawn onto a bitmap of the
     * same size.
     */
    private fun png(view: View): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
        return Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }
}
