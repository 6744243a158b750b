/*
 * Handles a tap on a child row's edit icon by playing the alpha animation on that icon. It then
 * asks the adapter to open the reject dialog for the child's order and product. The group and
 * child positions are passed along so the dialog can write back to the same row.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup

// <주요기능> ChildView Note 버튼 클릭
internal class ChildRejectClickListener(private val adapter: PickupActivity.PickupAdapter,
                                        private val imgEditBoxNoPickup:ImageView,
                                        private val childView: ChildViewPickup,
                                        private val groupPosition :Int,
                                        private val childPosition :Int):View.OnClickListener
{
    override fun onClick(view: View) {
        val anim = AnimationUtils.loadAnimation(adapter.context, R.anim.alpha)
        imgEditBoxNoPickup.startAnimation(anim)
        // Both order_no and product_name are forced non-null, so a child missing either throws
        // here before any dialog opens.
        adapter.takeRejectDialog(adapter.context,adapter.activity,childView.order_no!!,
            childView.product_name!!,adapter.presenter,groupPosition,childPosition)
    }
}
