/*
 * Applies the reject dialog's results to a delivery row when submit is clicked. It first deletes
 * the files queued in deliveryActivity.deleteImage, then resets that queue and the three picTemp
 * lists. Next it copies up to three non-empty paths from arrayNameImage into the row's picture
 * fields and the matching savedPictures lists. It takes the comment from commentOfspinner, writes
 * the row back through adapter.updateChild, and dismisses the activity's alertDialog.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.util.Log
import android.view.View
import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.scan.delivery.DeliveryActivity.DeliveryAdapter
import java.io.File

class  RejectSubmitClickListener(  private val adapter: DeliveryAdapter, private val child: ChildViewDelivery, private val childPosition: Int, private val groupPosition: Int) : View.OnClickListener {
    override fun onClick(v: View) {

        // deleteImage's size is read with !!, so the list must exist here. An empty list gives the
        // range 0..-1, and the loop is skipped.
        for(i in 0..adapter.deliveryActivity.deleteImage?.size!!-1){

            Log.d("deltetImage","onClick: "+adapter.deliveryActivity.deleteImage?.get(i)!!)
            File(adapter.deliveryActivity.deleteImage?.get(i)).delete()
        }

        adapter.deliveryActivity.deleteImage = ArrayList()

        adapter.deliveryActivity.picTemp1= ArrayList()
        adapter.deliveryActivity.picTemp2= ArrayList()
        adapter.deliveryActivity.picTemp3= ArrayList()
        // Index 0 maps to picture1, 1 to picture2 and 2 to picture3, and entries past index 2 are
        // ignored. An empty path leaves the row's existing picture unchanged.
        for ((loop, pathString) in adapter.deliveryActivity.arrayNameImage.withIndex()) {

            Log.d("pathString", "array: " + pathString)

            when (loop) {
                0-> {
                    if (pathString != ""){

                        adapter.deliveryActivity.savedPictures1.add(pathString!!)
                        child.picture1 = pathString

                    }
                }
                1-> {
                    if (pathString != "") {

                        adapter.deliveryActivity.savedPictures2.add(pathString!!)
                        child.picture2 = pathString

                    }
                }
                2-> {

                    if (pathString != ""){

                        adapter.deliveryActivity.savedPictures3.add(pathString!!)
                        child.picture3 = pathString

                    }

                }


            }



        }
        // The test uses the activity's own picture1..3 fields together with the spinner comment.
        // If all are empty, the comment and time_begin are cleared. Otherwise the comment and a
        // fresh timestamp are stored and status_upload is reset to 0.
        if ((adapter.deliveryActivity.picture1 == "")&&(adapter.deliveryActivity.picture2 == "")&&(adapter.deliveryActivity.picture3 == "")&&(adapter.deliveryActivity.commentOfspinner == "")){
            child.comment = ""
            child.time_begin = ""

        }else{

            child.comment = adapter.deliveryActivity.commentOfspinner
            child.time_begin = ObjectFunction.getDate()
            child.status_upload = 0

        }
        Log.d("pathString","picture1: "+ child.picture1)

        // order_no is asserted with !!. Note that this call passes childPosition before
        // groupPosition, the reverse of the constructor's order.
        adapter.updateChild( child.order_no!!, childPosition, child, groupPosition)

        // alertDialog must be set by the time submit is clicked, since it is dismissed with !!.
        val dialog  = adapter.deliveryActivity.alertDialog
        dialog!!.dismiss()
    }
}
