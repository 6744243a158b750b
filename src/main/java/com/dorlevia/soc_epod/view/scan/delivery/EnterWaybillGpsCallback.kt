/*
 * Runs the manual scan once the GPS helper reports whether location could be enabled. On true it
 * calls the presenter's scan with the captured text and INPUT_WAY, and gets back an error string,
 * a scanned flag and the group and child positions of the matched item. A success reattaches the
 * adapter, expands and scrolls to that item and clears the input; a failure shows a toast chosen
 * by the error string.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.Toast
import com.dorlevia.soc_epod.R
import es.dmoral.toasty.Toasty

internal class EnterWaybillGpsCallback(private val activity: DeliveryActivity, private val scanText: String) : (Boolean) -> Unit {

    override fun invoke(enable: Boolean) {
        // When location is not enabled nothing happens and no message is shown.
        if (enable) {
            activity.mDeliveryPresenter.scan(scanText, activity.INPUT_WAY, activity, activity.mDeliveryAdapter, {
                error, scanned, groupIndex, childIndex ->
                if (scanned) {
                    activity.findViewById<ExpandableListView>(R.id.exPandDelivery).setAdapter(activity.mDeliveryAdapter)
                    activity.findViewById<ExpandableListView>(R.id.exPandDelivery).expandGroup(groupIndex)
                    activity.findViewById<ExpandableListView>(R.id.exPandDelivery).smoothScrollToPositionFromTop(groupIndex, childIndex)
                    activity.findViewById<EditText>(R.id.edtFineWaybillDelivery).setText("")
                    Toasty.success(activity, activity.getString(R.string.check_successfully), Toast.LENGTH_SHORT, true).show()
                } else {
                    // Only these three error strings produce a toast; any other value shows
                    // nothing.
                    when (error) {
                        "signed" -> Toasty.error(activity, activity.getString(R.string.please_unsign_this_order), Toast.LENGTH_SHORT).show()
                        "This Waybill No doesn't exist." -> Toasty.error(activity, "This Waybill No doesn't exist.", Toast.LENGTH_SHORT).show()
                        "scanned" -> Toasty.error(activity, "Scanned", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }
}
