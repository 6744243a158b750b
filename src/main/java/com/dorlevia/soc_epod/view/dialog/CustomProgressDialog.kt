/*
 * Shows a progress dialog that blocks the user, with a logo spinning endlessly and an optional
 * caller-supplied message. Back presses and outside touches do not close it, so only code holding
 * the dialog can dismiss it.
 */
package com.dorlevia.soc_epod.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.dorlevia.soc_epod.R

class CustomProgressDialog constructor(context: Context, private val messes: String?) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_progress_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A pivot of 0.5 of the view's own size on each axis turns it about its centre, one full 0
        // to 360 degree turn every 800 ms.
        val rotate = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 800
        rotate.repeatCount = Animation.INFINITE
        val imageView: ImageView = findViewById(R.id.iv_logo)
        imageView.startAnimation(rotate)

        // A null message keeps the text from the layout.
        if (messes != null) {
            findViewById<TextView>(R.id.tvProgress).text = messes
        }
    }
}
