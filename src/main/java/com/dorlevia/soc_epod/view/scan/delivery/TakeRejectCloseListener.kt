/*
 * Closes the reject-photo dialog and discards unsaved captures. For each of the three photo slots
 * it deletes every temporary file in that slot's picTemp list except the one the child item
 * already holds, then clears the slot's picture path and temp list. The dialog is dismissed last.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery
import java.io.File

internal class TakeRejectCloseListener(private val adapter: DeliveryActivity.DeliveryAdapter,
                                       private val context: Context,
                                       private val imgCloseDialog1: ImageView,
                                       private val child: ChildViewDelivery) :
        View.OnClickListener {

    override fun onClick(view: View?) {
        val startAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha)
        imgCloseDialog1.startAnimation(startAnimation)

        // Discard newly taken photos that were not saved to the item
        val sdCardLocation = "/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/"
        // Entries are file names under the Pictures folder above; empty entries are skipped, and
        // the name equal to child.picture1 is kept because the item still refers to it.
        for (url in adapter.deliveryActivity.picTemp1) {
            if ((url != "") && (url != child.picture1)) {
                val filePictures = File(sdCardLocation + url)
                filePictures.delete()
            }
        }
        // Cleared after deleting so no stale name for this slot remains.
        adapter.deliveryActivity.picture1 = ""
        adapter.deliveryActivity.picTemp1  = ArrayList()


        for (url in adapter.deliveryActivity.picTemp2) {
            if ((url != "") && (url != child.picture2) ) {
                val filePictures = File(sdCardLocation + url)
                filePictures.delete()
            }
        }
        adapter.deliveryActivity.picture2 = ""
        adapter.deliveryActivity.picTemp2  = ArrayList()



        for (url in adapter.deliveryActivity.picTemp3) {
            if ((url != "") && (url != child.picture3) ) {
                val filePictures = File(sdCardLocation + url)
                filePictures.delete()
            }
        }
        adapter.deliveryActivity.picture3 = ""
        adapter.deliveryActivity.picTemp3  = ArrayList()

        // alertDialog must be set, or this throws.
        adapter.deliveryActivity.alertDialog!!.dismiss()



    }
}
