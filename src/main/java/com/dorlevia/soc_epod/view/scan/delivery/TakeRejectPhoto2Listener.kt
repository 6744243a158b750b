/*
 * Launches the camera for the second reject photo. It animates the second comment image, checks
 * that some app handles ACTION_IMAGE_CAPTURE, creates an output file through the adapter, and
 * passes a FileProvider URI for it so the camera writes the full image there. The result returns
 * to the activity with request code 1889.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.FileProvider
import com.dorlevia.soc_epod.R
import java.io.File
import java.io.IOException

internal class TakeRejectPhoto2Listener(private val adapter: DeliveryActivity.DeliveryAdapter, private val context: Context, private val activity: Activity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val startAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha)
        adapter.deliveryActivity.imgCommentPick02!!.startAnimation(startAnimation)
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        if (cameraIntent.resolveActivity(context.packageManager) != null) {
            // If file creation throws IOException the exception is swallowed, photoFile stays null
            // and the camera is not started.
            try {
                photoFile = adapter.createImageFile(context)
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }

            if (photoFile != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context,
                                "com.dorlevia.soc_epod.provider",
                                photoFile))
                activity.startActivityForResult(cameraIntent, 1889)
            }
        }
    }
}
