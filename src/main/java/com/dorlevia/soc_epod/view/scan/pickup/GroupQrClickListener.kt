/*
 * Handles a tap on a group's QR icon by animating the icon and asking the presenter for QR data.
 * The request is keyed by the group's delivery_no, plan_seq and order_no. When the presenter
 * returns its list, MyDialogFragment shows it together with the order number.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.pickup.GroupViewPickup
import com.dorlevia.soc_epod.view.dialog.MyDialogFragment

// <주요기능> GroupQRViewPickup
internal class GroupQrClickListener(private val adapter: PickupActivity.PickupAdapter,
                                    private val pickupActivity: PickupActivity,
                                    private val imgGenQR:ImageView,
                                    private val groupView: GroupViewPickup):View.OnClickListener{
    override fun onClick(view: View?) {
        val anim = AnimationUtils.loadAnimation(adapter.context, R.anim.alpha)
        imgGenQR.startAnimation(anim)
        // The lambda runs with the list the presenter delivers, and that list becomes the dialog's
        // data.
        adapter.presenter.getDataQRCode(adapter.context,groupView.delivery_no,groupView.plan_seq,groupView.order_no){
            Log.d("ASd5as2d",it.firstOrNull()?.product_name.toString())
            // order_no is forced non-null; the dialog is added to the activity's fragment manager
            // under the tag "popup_info".
            MyDialogFragment(adapter.activity,groupView.order_no!!,it,).show(pickupActivity.supportFragmentManager,"popup_info")
        }
    }
}
