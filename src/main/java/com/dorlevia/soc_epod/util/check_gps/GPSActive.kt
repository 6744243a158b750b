/*
 * Checks whether the GPS location provider is on and, when it is off, shows a non-cancelable
 * dialog whose single button opens the system location settings. enableGPSIfPossible answers
 * through res at once, with true or false, so the callback never learns whether the user turned
 * GPS on afterwards; a caller must check again to find that out.
 */
package com.dorlevia.soc_epod.util.check_gps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.location.LocationManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.view.dialog.DialogCustom
import com.google.android.material.button.MaterialButton

class GPSActive {

    var mDialog: DialogCustom = DialogCustom()

    fun enableGPSIfPossible(
        activity: Activity,
        context: Context,
        res: (Boolean) -> Unit,
    ) {

        val manager =
            activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d("as9das3d", "enable")
            res(true)
        } else {
            Log.d("as9das3d", "unable")
            // The dialog is shown first and res(false) runs next, both before any user action.
            buildAlertMessageNoGps(activity, context)
            res(false)
        }
    }

    private fun buildAlertMessageNoGps(activity: Activity, context: Context) {

        val view = LayoutInflater.from(activity).inflate(R.layout.custom_alert_dialog, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        // Back presses and outside taps cannot close the dialog; only the confirm button dismisses
        // it, because the cancel button is hidden below.
        dialog.setCancelable(false)
        dialog.window!!.attributes.windowAnimations = R.style.DialogSlide
        dialog.show()

        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        // A transparent background inset by 50 pixels on each side, so only the inflated layout is
        // drawn, with a margin around it.
        val insetDrawable = InsetDrawable(colorDrawable, 50)
        dialog.window?.setBackgroundDrawable(insetDrawable)

        view.findViewById<TextView>(R.id.tvTitle).text =
            activity.getString(R.string.please_enable_gps)

        view.findViewById<TextView>(R.id.tvMessess).text =
            activity.getString(R.string.goto_settings_page_to_enable_gps)

        view.findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
        view.findViewById<MaterialButton>(R.id.btnConfirm).text =
            activity.getString(R.string.go_to_setting)
        view.findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the system location settings screen and then dismisses the dialog, so
                // returning to the app shows no dialog until enableGPSIfPossible runs again.
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                activity.startActivity(intent)
                dialog.dismiss()
            }
        })
    }
}
