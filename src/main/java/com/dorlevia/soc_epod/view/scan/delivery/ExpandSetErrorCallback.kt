/*
 * Shows the please-unsign error toast when the adapter reports true; false shows nothing.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.widget.Toast
import com.dorlevia.soc_epod.R
import es.dmoral.toasty.Toasty

internal class ExpandSetErrorCallback(private val activity: DeliveryActivity) : (Boolean) -> Unit {

    override fun invoke(error: Boolean) {
        if (error) {
            Toasty.error(activity, activity.getString(R.string.please_unsign_this_order), Toast.LENGTH_SHORT).show()
        }
    }
}
