/*
 * Opens the camera to take a reject photo and has it write the image straight into a file from
 * adapter.createImageFile. The launch is skipped when no app can handle the capture intent or when
 * no file could be made. The photo's outcome reaches the activity's result handler, not this
 * listener.
 */
package com.dorlevia.soc_epod.view.scan.pickup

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

// <주요기능> Reject Camera Listener Button Click
internal class RejectCameraClickListener(private val adapter: PickupActivity.PickupAdapter,
                                         private val pickupActivity: PickupActivity,
                                         private val context: Context,
                                         private val activity: Activity):View.OnClickListener{
    override fun onClick(view: View?) {
        val anim = AnimationUtils.loadAnimation(context, R.anim.alpha)
        // The animation runs on the activity's imgCommentPick01, not on the tapped view, and that
        // field must be non-null.
        pickupActivity.imgCommentPick01!!.startAnimation(anim)
        val takePictureIntent =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            // An IOException is swallowed, so photoFile stays null and the tap ends quietly.
            try {
                photoFile = adapter.createImageFile(context)
            } catch (ex: IOException) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared by the app, or
                // getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(
                    context,
                    "com.dorlevia.soc_epod.provider", photoFile
                )
                // With EXTRA_OUTPUT, the camera writes the full image to this URI instead of
                // returning it in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // The result arrives in the activity's onActivityResult with request code 1888,
                // which that handler has to match.
                activity.startActivityForResult(takePictureIntent, 1888)
            }
        }
    }
}
