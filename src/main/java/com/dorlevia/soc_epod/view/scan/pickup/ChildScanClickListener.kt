/*
 * Moves one child row through three scan states on each tap, but only once GPS can be enabled. The
 * current state lives in the shared Ref.IntRef isChx, so the caller that created it sees every
 * change. Each step rewrites fields of the ChildViewPickup and updates three views to match: the
 * edit icon, the checkbox image and textView29. A sequence of taps goes 0 → 1 → 2 → 0, and the
 * icon shows checked, then indeterminate, then unchecked. When a step's guard fails, the row is
 * left as it is and adapter.response(true) is called instead.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup
import com.dorlevia.soc_epod.util.ObjectFunction

import kotlin.jvm.internal.Ref

// <주요기능> ChildView 스캔버튼 클릭
internal class ChildScanClickListener(private val adapter: PickupActivity.PickupAdapter,
                                      private val pickupActivity: PickupActivity,
                                      private val isChx: Ref.IntRef,
                                      private val childView: ChildViewPickup,
                                      private val imgEditBoxNoPickup:ImageView,
                                      private val cbIsScanned: ImageView,
                                      private val textView29:TextView):View.OnClickListener
{
    override fun onClick(view: View) {
        // The callback's flag tells whether GPS is available; when it is false, the tap does
        // nothing.
        pickupActivity.gps.enableGPSIfPossible(adapter.activity, adapter.context) { b ->
            if (b) {
                // The transition is chosen from isChx.element, not from childView.is_scanned, and
                // each branch sets both to the same new value.
                when (isChx.element) {
                    0 -> {
                        // Only a row with an empty order_id, or one still marked unscanned, can be
                        // scanned.
                        if (childView.order_id =="" || childView.is_scanned=="0") {
                            isChx.element = 1
                            childView.is_scanned = "1"
                            childView.time_begin = ObjectFunction.getDate()
                            // Coordinates come from ObjectFunction as strings; the safe call
                            // leaves them null when no value is returned.
                            childView.actual_lat = ObjectFunction.getLat(adapter.context)?.toDouble()
                            childView.actual_lon = ObjectFunction.getLon(adapter.context)?.toDouble()
                            childView.status_upload = 0
                            // Entering state 1 clears any pictures and comment left over from an
                            // earlier cycle.
                            childView.picture1 = ""
                            childView.picture2 = ""
                            childView.picture3 = ""
                            childView.comment = ""
                            childView.is_save = 2
                            childView.status_work = 1
                            imgEditBoxNoPickup.isEnabled =true
                            imgEditBoxNoPickup.setImageResource(R.drawable.epencil_enable)
                            cbIsScanned.setImageResource(R.drawable.ic_check_box_checked)
                            textView29.visibility = View.GONE
                        } else adapter.response(true)
                    }

                    // From 1 to 2 the pictures and comment are kept, unlike the step from 0, which
                    // clears them.
                    1 -> {
                        if (childView.order_id =="" || childView.is_scanned=="0") {
                            isChx.element = 2
                            childView.is_scanned = "2"
                            childView.time_begin = ObjectFunction.getDate()
                            childView.actual_lat = ObjectFunction.getLat(adapter.context)?.toDouble()
                            childView.actual_lon = ObjectFunction.getLon(adapter.context)?.toDouble()
                            childView.status_upload = 0
                            childView.is_save = 2
                            childView.status_work = 1
                            imgEditBoxNoPickup.isEnabled =true
                            imgEditBoxNoPickup.setImageResource(R.drawable.epencil_enable)

                            cbIsScanned.setImageResource(R.drawable.ic_indeterminate_check_box_black_24dp)
                            // textView29 is shown only when the indeterminate row has no comment
                            // and none of its three pictures.
                            if (childView.comment=="" && childView.picture1=="" &&childView.picture2=="" &&childView.picture3=="")
                                textView29.visibility = View.VISIBLE else
                                textView29.visibility = View.GONE
                        } else adapter.response(true)
                    }

                    2 -> {
                        // Going back to 0 checks only for an empty order_id, so a row with an
                        // order_id stays at 2 and gets adapter.response(true).
                        if (childView.order_id =="") {
                            isChx.element = 0
                            childView.is_scanned = "0"
                            childView.time_begin = ObjectFunction.getDate()
                            // Location is reset to 0.0 rather than to null.
                            childView.actual_lat = 0.0
                            childView.actual_lon = 0.0
                            childView.status_upload = 0
                            childView.picture1 = ""
                            childView.picture2 = ""
                            childView.picture3 = ""
                            childView.comment = ""
                            childView.is_save = 0
                            childView.status_work = 1
                            // Editing is turned off again, which matches the cleared pictures and
                            // comment.
                            imgEditBoxNoPickup.isEnabled =false
                            imgEditBoxNoPickup.setImageResource(R.drawable.epencil_disable)
                            cbIsScanned.setImageResource(R.drawable.ic_check_box_uncheck)
                            textView29.visibility = View.GONE
                        } else adapter.response(true)
                    }
                }
            }
        }
    }
}
