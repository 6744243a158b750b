/*
 * Commits the reject dialog for one child. First it deletes the image files queued in the
 * activity's deleteImage list and resets the temporary picture lists. Then it copies the new image
 * names from arrayNameImage into the child's picture slots and the activity's saved lists, and
 * sets the comment and time from the dialog's state. Last, it hands the child to
 * adapter.updateChild and dismisses the dialog, so the row is updated before the dialog closes.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.util.Log
import android.view.View

import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup
import com.dorlevia.soc_epod.util.ObjectFunction

import java.io.File

// <주요기능> Reeject Save Button คลิ๊ก
internal class RejectSaveClickListener(private val adapter: PickupActivity.PickupAdapter,
                                       private val pickupActivity: PickupActivity,
                                       private val child: ChildViewPickup,
                                       private val childPosition: Int,
                                       private val groupPosition: Int):View.OnClickListener{
    override fun onClick(view: View?) {
        // The result of File.delete is not checked, so a path that is already gone is simply
        // skipped.
        for (i in 0.until(pickupActivity.deleteImage.size)) {
            Log.d("deltetImage", "onClick: ${pickupActivity.deleteImage[i]}")
            val fdelete = File(pickupActivity.deleteImage[i])
            fdelete.delete()
        }
        // New empty lists are assigned so the next dialog starts without queued deletions or
        // temporary pictures.
        pickupActivity.deleteImage = ArrayList()
        pickupActivity.picTemp1 = ArrayList()
        pickupActivity.picTemp2 = ArrayList()
        pickupActivity.picTemp3 = ArrayList()
        //check path
        for ((index, array) in pickupActivity.arrayNameImage.withIndex()) {
            Log.d("pathString", "array: $array")
            when (index) {
                0 -> {
                    if (array != "") {
                        pickupActivity.savedPictures1.add(array!!)
                        child.picture1 = array
                    }
                }
                1 -> {
                    if (array != "") {
                        pickupActivity.savedPictures2.add(array!!)
                        child.picture2 = array
                    }
                }
                2 -> {
                    if (array != "") {
                        pickupActivity.savedPictures3.add(array!!)
                        child.picture3 = array
                    }
                }
            }
        }
        // The test reads the activity's picture1 to 3 and the spinner comment, not the child's
        // fields. For example, with no pictures and comment "" the child gets empty comment and
        // time; with any one present it gets the spinner comment, the current date and
        // status_upload 0.
        if (pickupActivity.picture1=="" && pickupActivity.picture2=="" && pickupActivity.picture3=="" && pickupActivity.commentOfspinner == ""){
            child.comment = ""
            child.time_begin =""
        }
        else{
            child.comment = pickupActivity.commentOfspinner
            child.time_begin =ObjectFunction.getDate()
            child.status_upload = 0
        }
        Log.d("pathString", "picture1: ${child.picture1}")
        // order_no must be non-null; both positions go along so the adapter can find the row.
        adapter.updateChild(child.order_no!!, childPosition, child ,groupPosition)
        pickupActivity.alertDialog.dismiss()
    }
}
