/*
 * Starts a manual waybill scan on tap: it animates the enter button, captures the typed waybill
 * text, then asks the GPS helper to enable location before scanning.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import com.dorlevia.soc_epod.R

internal class EnterWaybillClickListener(private val activity: DeliveryActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val startAnimation = AnimationUtils.loadAnimation(activity.applicationContext, R.anim.alpha)
        activity.findViewById<TextView>(R.id.btnEnterWaybillNo).startAnimation(startAnimation)

        // Captured as a string now, so edits made after the tap don't change what is scanned.
        val scanText = activity.findViewById<EditText>(R.id.edtFineWaybillDelivery).text.toString()
        activity.gps.enableGPSIfPossible(activity, activity.applicationContext, EnterWaybillGpsCallback(activity, scanText))
    }
}
