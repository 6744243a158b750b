/*
 * Rebuilds the pickup list from a list of groups. The activity's group list and its
 * order-to-children map are reset, and each group is added. The presenter is asked for each
 * group's children by order number, delivery number and plan sequence. A new adapter is then built
 * over the groups and the map, and set on the expandable list.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.util.Log
import android.widget.ExpandableListView
import android.widget.Toast
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.pickup.GroupViewPickup
import es.dmoral.toasty.Toasty

class ExpandSetCallback (
    private val activity:PickupActivity,
    private val deliveryNo:String,
    private val planSeq:Int
): Function1<List<GroupViewPickup>, Unit> {
    override fun invoke(t: List<GroupViewPickup>) {
        activity.listGroup = ArrayList()
        activity.details = HashMap()
        for (g in t) {
            activity.listGroup.add(g)
            Log.d("As6das0d", g.order_no + " count: " + g.product_scanning_total)
            activity.mPickupPresenter.groupChild(activity, g.order_no!!, deliveryNo, planSeq)
            { t ->
                activity.listChild = ArrayList()
                for (c in t) {
                    activity.listChild.add(c)
                    Log.d(
                        "As6das0d",
                        c.product_name.toString() + ": " + c.product_code.toString() + ": " + c.is_scanned.toString()
                    )
                }
                // Children are keyed by order_no. listChild is a new list on each call, so orders
                // never share one list.
                activity.details!![g.order_no] = activity.listChild
            }
        }
        // The adapter's callback receives a flag; when it is true, a toast asks the user to unsign
        // the order, the same message the waybill scan shows for "signed".
        activity.mPickupAdapter = activity.PickupAdapter(activity, activity, activity.listGroup, activity.details!!, activity.mPickupPresenter)
        { if (it) {
            Toasty.error(activity, activity.getString(R.string.please_unsign_this_order), Toast.LENGTH_SHORT).show()
        } }
        activity.findViewById<ExpandableListView>(R.id.exPandPickup).setAdapter(activity.mPickupAdapter)
    }
}
