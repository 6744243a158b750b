/*
 * Starts the camera for the third reject photo, in the same way as the second-photo listener but
 * with its own icon and request code 1890, which the activity's result handler receives. An image
 * file is made through the adapter, and its FileProvider URI is given as EXTRA_OUTPUT so the
 * camera writes the picture there.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.FileProvider
import com.dorlevia.soc_epod.R
import java.io.File
import java.io.IOException

class TakeRejectPhoto03Listener(
        private val adapter: PickupActivity.PickupAdapter,
        private val context: Context,
        private val activity: Activity
): View.OnClickListener{
    override fun onClick(v: View?) {
        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
        adapter.activity.imgCommentPick03!!.startAnimation(animation)

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(context.packageManager) != null) {
            var photoFile: File? = null
            try {
                // An IOException leaves photoFile null, and then no camera is started; the same
                // holds when no app handles the capture intent.
                photoFile = adapter.createImageFile(context)
            } catch (ex: IOException) {
            }
            if (photoFile != null) {
                val photoURI = FileProvider.getUriForFile(context, "com.dorlevia.soc_epod.provider", photoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                activity.startActivityForResult(takePictureIntent, 1890)
            }
        }
    }
}
