/*
 * Saves the delivery list on tap: it animates the save icon and hands the adapter to the
 * presenter's save, with a SaveDeliveryCallback that handles the result.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dorlevia.soc_epod.R

internal class SaveDeliveryClickListener(private val activity: DeliveryActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val startAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha)
        activity.findViewById<ImageView>(R.id.saveDelivery).startAnimation(startAnimation)
        activity.mDeliveryPresenter.save(activity, activity, activity.mDeliveryAdapter, SaveDeliveryCallback(activity))
    }
}
