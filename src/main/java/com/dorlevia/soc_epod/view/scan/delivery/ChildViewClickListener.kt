/*
 * Handles a tap on a delivery row's edit icon by playing the alpha animation on that icon and then
 * opening the adapter's reject dialog for the row's order number and product name, along with its
 * group and child positions.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery
import com.dorlevia.soc_epod.view.scan.delivery.DeliveryActivity.DeliveryAdapter

class ChildViewClickListener(private val adapter: DeliveryAdapter, private val imgEditBoxNoPickup: ImageView, private val childView:  ChildViewDelivery, private val groupPosition: Int, private val childPosition: Int) : View.OnClickListener{
    override fun onClick(v: View) {
        val animation = AnimationUtils.loadAnimation(adapter.context,R.anim.alpha)
        imgEditBoxNoPickup.startAnimation(animation)
        // Both order_no and product_name are asserted with !!, so a row lacking either throws here
        // before any dialog appears.
        adapter.takeRejectDialog(adapter.context,adapter.activity,  childView.order_no!!,childView.product_name!!, adapter.presenter, groupPosition, childPosition)


    }


}
