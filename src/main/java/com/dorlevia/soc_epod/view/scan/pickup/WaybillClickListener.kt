/*
 * Handles manual waybill entry. It reads the typed number, strips spaces, makes sure GPS is
 * enabled and then asks the presenter to scan it as typed input. A successful scan rebinds the
 * adapter, opens and scrolls to the matched group and child, clears the field and shows a success
 * toast. A failure maps the presenter's message to an error toast.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import android.widget.Toast
import android.view.View
import android.view.animation.AnimationUtils
import com.dorlevia.soc_epod.R
import es.dmoral.toasty.Toasty

class WaybillClickListener(
    private val activity: PickupActivity
): View.OnClickListener{
    override fun onClick(v: View?) {
        val animation = AnimationUtils.loadAnimation(activity.applicationContext, R.anim.alpha)
        activity.findViewById<TextView>(R.id.btnEnterWaybillNo).startAnimation(animation)
        val edtWaybill = activity.findViewById<View>(R.id.edtFineWaybillPick) as EditText
        // Only plain spaces are removed, so " AB 12 " becomes "AB12"; tabs and other whitespace
        // stay.
        val waybillNo = edtWaybill.text.toString().replace(" ", "")
        // The scan runs only when the GPS callback reports true; otherwise the click ends without
        // a message.
        activity.gps.enableGPSIfPossible(activity, activity.applicationContext) {
            if (it) {
                activity.mPickupPresenter.scan(waybillNo, activity.INPUT_WAY, activity, activity.mPickupAdapter) {msg,scanned,groupPos,childPos ->
                    if (scanned){
                        activity.findViewById<ExpandableListView>(R.id.exPandPickup).setAdapter(activity.mPickupAdapter)
                        activity.findViewById<ExpandableListView>(R.id.exPandPickup).expandGroup(groupPos)
                        activity.findViewById<ExpandableListView>(R.id.exPandPickup).smoothScrollToPositionFromTop(groupPos,childPos)
                        activity.findViewById<EditText>(R.id.edtFineWaybillPick).setText("")
                        Toasty.success(activity, activity.getString(R.string.check_successfully), Toast.LENGTH_SHORT, true).show()
                    } else {
                        // Messages other than these three show no toast.
                        when (msg) {
                            "signed" -> Toasty.error(activity, activity.getString(R.string.please_unsign_this_order), Toast.LENGTH_SHORT).show()
                            "This Waybill No doesn't exist." -> Toasty.error(activity, "This Waybill No doesn't exist.", Toast.LENGTH_SHORT).show()
                            "scanned" -> Toasty.error(activity, "Scanned", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
}
