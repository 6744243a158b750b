package com.dorlevia.soc_epod.view.scan.delivery

import com.dorlevia.soc_epod.database.entity.delivery.ChileViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.GroupViewDelivery

internal class ExpandSetChildrenCallback(private val activity: DeliveryActivity,
                                         private val group: GroupViewDelivery) : (List<ChileViewDelivery>) -> Unit {

    override fun invoke(chileList: List<ChileViewDelivery>) {
        // A fresh list is made per call, so each order keeps its own list in details.
        activity.listChile = ArrayList()
        for (chile in chileList) {
            activity.listChile.add(chile)
        }
        // put replaces any earlier list for the same order_no.
        activity.details!!.put(group.order_no!!, activity.listChile)
    }
}
