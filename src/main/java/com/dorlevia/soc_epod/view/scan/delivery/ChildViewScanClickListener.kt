/*
 * Moves a delivery row through a three-step scan cycle on each tap, but only after the GPS helper
 * reports that location is enabled. The current step is kept in the shared isChx IntRef and
 * mirrored in childView.is_scanned: 0 (unscanned) goes to 1 (checked box), 1 goes to 2
 * (indeterminate box), and 2 goes back to 0. Each step rewrites the row's timestamp, coordinates,
 * upload and save flags, and sets the pencil icon, check box image and textView29 to match. A row
 * that already has an order_id is not advanced, and adapter.response(true) is called instead.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.scan.delivery.DeliveryActivity.DeliveryAdapter
import kotlin.jvm.internal.Ref

class ChildViewScanClickListener(private val adapter: DeliveryAdapter, private val isChx: Ref.IntRef,  private val childView: ChildViewDelivery,  private val imgEditBoxNoPickup: ImageView,  private val cbIsScanned: ImageView,  private val textView29: TextView) : View.OnClickListener {
    override fun onClick(v: View) {


        // When GPS cannot be enabled, the callback does nothing, so isChx and the row stay as they
        // were.
        adapter.deliveryActivity.gps.enableGPSIfPossible(adapter.activity,adapter.context) { isGPSEnabled ->
            if (isGPSEnabled){
                // isChx is an IntRef, so the new step written below is visible to anything else
                // holding the same reference and is read again on the next tap.
                when(isChx.element) {

                    0 -> {

                        // From step 0 the row is held back only when both conditions hold. For
                        // example, order_id "A1" with is_scanned "0" still advances to step 1.
                        if ((childView.order_id != "")&&(childView.is_scanned != "0")) {

                            adapter.response(true)
                        } else {
                            // Step 1 stamps the time and current location, clears any photos and
                            // the comment, sets is_save to 2 and enables the edit pencil.
                            isChx.element = 1

                            childView.is_scanned = "1"

                            childView.time_begin = ObjectFunction.getDate()
                            // getLat and getLon are converted with a safe call, so a null reading
                            // stores a null coordinate rather than 0.0.
                            childView.actual_lat = ObjectFunction.getLat(adapter.context)?.toDouble()
                            childView.actual_lon = ObjectFunction.getLon(adapter.context)?.toDouble()
                            childView.status_upload = 0
                            childView.picture1 = ""
                            childView.picture2 = ""
                            childView.picture3 = ""
                            childView.comment = ""
                            childView.is_save = 2
                            childView.status_work = 1



                            imgEditBoxNoPickup.isEnabled = true
                            imgEditBoxNoPickup.setImageResource(R.drawable.epencil_enable)
                            cbIsScanned.setImageResource(R.drawable.ic_check_box_checked)
                            textView29.visibility = View.GONE

                        }
                    }
                    1 -> {

                        if (childView.order_id != "") {

                            adapter.response(true)
                        } else {

                            // Step 2 refreshes the time and location but keeps the existing
                            // pictures and comment, so the check below can react to them.
                            isChx.element = 2
                            childView.is_scanned = "2"

                            childView.time_begin = ObjectFunction.getDate()
                            childView.actual_lat = ObjectFunction.getLat(adapter.context)?.toDouble()
                            childView.actual_lon = ObjectFunction.getLon(adapter.context)?.toDouble()
                            childView.status_upload = 0
                            childView.is_save = 2
                            childView.status_work = 1



                            imgEditBoxNoPickup.isEnabled = true
                            imgEditBoxNoPickup.setImageResource(R.drawable.epencil_enable)
                            cbIsScanned.setImageResource(R.drawable.ic_indeterminate_check_box_black_24dp)

                            // textView29 is shown only while the comment and all three pictures
                            // are empty. Any single filled one hides it.
                            if ((childView.comment == "" && childView.picture1 == "" && childView.picture2 == "" && childView.picture3 == "")) {

                                textView29.visibility = View.VISIBLE
                            } else {

                                textView29.visibility = View.GONE
                            }
                        }
                    }
                    2 -> {

                        if (childView.order_id != "") {

                            adapter.response(true)


                        } else {

                            // Going back to 0 resets the coordinates to 0.0 instead of null,
                            // clears photos and comment, returns is_save to 0 and disables the
                            // pencil.
                            isChx.element = 0

                            childView.is_scanned = "0"
                            childView.time_begin = ObjectFunction.getDate()
                            childView.actual_lat = 0.0
                            childView.actual_lon = 0.0
                            childView.status_upload = 0
                            childView.picture1 = ""
                            childView.picture2 = ""
                            childView.picture3 = ""
                            childView.comment = ""
                            childView.is_save = 0
                            childView.status_work = 1


                            imgEditBoxNoPickup.isEnabled = false
                            imgEditBoxNoPickup.setImageResource(R.drawable.epencil_disable)
                            cbIsScanned.setImageResource(R.drawable.ic_check_box_uncheck)
                            textView29.visibility = View.GONE

                        }
                    }

                }
            }
        }

    }


}
