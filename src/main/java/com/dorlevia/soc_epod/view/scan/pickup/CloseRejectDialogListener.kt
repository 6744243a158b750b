/*
 * Closes the reject-photo dialog. It plays a fade and deletes each temporary photo file held for
 * the three picture slots, except the child's stored picture. Then it resets the slot values and
 * temp lists, empties the delete queue and dismisses the dialog. All of this state lives on the
 * adapter's activity, so the adapter passed in must belong to the activity that owns the open
 * dialog.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup
import java.io.File

class CloseRejectDialogListener(
        private val adapter: PickupActivity.PickupAdapter,
        private val context: Context,
        private val imgCloseDialog1: ImageView,
        private val child: ChildViewPickup
): View.OnClickListener{
    override fun onClick(v: View?) {
        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
        imgCloseDialog1.startAnimation(animation)

        // Delete temporary photos that are not the child's stored pictures
        for (pick in adapter.activity.picTemp1){
            // Empty names and the child's saved picture are skipped, so closing never removes a
            // photo already stored for this child; for example temps [a.jpg, b.jpg] with picture1
            // b.jpg deletes only a.jpg.
            if (pick != "" && pick != child.picture1){
                val myDir = File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/$pick")
                myDir.delete()
            }
        }
        adapter.activity.picture1 = ""
        adapter.activity.picTemp1 = ArrayList()

        for (pick in adapter.activity.picTemp2){
            if (pick != "" && pick != child.picture2){
                val myDir = File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/$pick")
                myDir.delete()
            }
        }
        adapter.activity.picture2 = ""
        adapter.activity.picTemp2 = ArrayList()

        for (pick in adapter.activity.picTemp3){
            if (pick != "" && pick != child.picture3){
                val myDir = File("/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/$pick")
                myDir.delete()
            }
        }
        adapter.activity.picture3 = ""
        adapter.activity.picTemp3 = ArrayList()

        // The deleteImage queue is emptied without touching files; it is only for a save.
        adapter.activity.deleteImage.clear()
        adapter.activity.alertDialog.dismiss()
    }
}
