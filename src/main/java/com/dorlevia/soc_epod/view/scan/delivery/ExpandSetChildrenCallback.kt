/*
 * Stores one order's child rows: it copies them into a new listChild and puts that in details
 * under the group's order number, replacing any earlier entry.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.GroupViewDelivery

internal class ExpandSetChildrenCallback(private val activity: DeliveryActivity,
                                         private val group: GroupViewDelivery) : (List<ChildViewDelivery>) -> Unit {

    override fun invoke(childList: List<ChildViewDelivery>) {
        activity.listChild = ArrayList()
        for (child in childList) {
            activity.listChild.add(child)
        }
        // ExpandSetCallback creates details before requesting children.
        activity.details!!.put(group.order_no!!, activity.listChild)
    }
}
