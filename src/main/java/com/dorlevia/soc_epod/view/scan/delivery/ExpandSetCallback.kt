/*
 * Rebuilds the delivery list from a fresh set of groups. It resets the activity's group list and
 * details map, then asks the presenter for each order's children with an ExpandSetChildrenCallback
 * that stores them in details. Last, it builds a new adapter over these collections and attaches
 * it to the list.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.widget.ExpandableListView
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.delivery.GroupViewDelivery

internal class ExpandSetCallback(private val activity: DeliveryActivity,
                                 private val deliveryNo: String,
                                 private val planSeq: String) : (List<GroupViewDelivery>) -> Unit {

    override fun invoke(listGo: List<GroupViewDelivery>) {
        activity.listGroup = ArrayList()
        activity.details = HashMap()
        for (group in listGo) {
            activity.listGroup.add(group)
            // order_no must be non-null, or this throws.
            activity.mDeliveryPresenter.groupChild(activity, group.order_no!!, deliveryNo, planSeq, ExpandSetChildrenCallback(activity, group))
        }
        activity.mDeliveryAdapter = activity.DeliveryAdapter(activity, activity, activity.listGroup, activity.details!!, activity.mDeliveryPresenter, ExpandSetErrorCallback(activity))
        activity.findViewById<ExpandableListView>(R.id.exPandDelivery).setAdapter(activity.mDeliveryAdapter)
    }
}
