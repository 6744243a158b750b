/*
 * On a tap of a group row's QR icon, animates the icon and asks the presenter for QR data using
 * the group's delivery number, plan sequence and order number. From the presenter's callback, it
 * shows the returned list in a MyDialogFragment tagged "popup_info" on the delivery activity's
 * fragment manager.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.delivery.GroupViewDelivery
import com.dorlevia.soc_epod.view.dialog.MyDialogFragment
import com.dorlevia.soc_epod.view.scan.delivery.DeliveryActivity.DeliveryAdapter

class GroupViewQrClickListener(private val adapter: DeliveryAdapter, private val imgGenQR: ImageView, private val groupView: GroupViewDelivery) : View.OnClickListener {
    override fun onClick(v: View){

        val animation = AnimationUtils.loadAnimation(adapter.context,R.anim.alpha)
        imgGenQR.startAnimation(animation)

        adapter.presenter.getDataQRCode(
            adapter.context, groupView.delivery_no,
            groupView.plan_seq,
            groupView.order_no
        )
        { data ->


            Log.d("ASd5as2d",data.firstOrNull()?.product_name.toString())

            val activity = adapter.activity
            // The dialog is built only inside the callback, after the data arrives. order_no is
            // asserted with !! there, so a group without one throws at that point.
            MyDialogFragment(
                activity,groupView.order_no!!,
                data
            ).show(adapter.deliveryActivity.supportFragmentManager, "popup_info")

        }


    }
}
