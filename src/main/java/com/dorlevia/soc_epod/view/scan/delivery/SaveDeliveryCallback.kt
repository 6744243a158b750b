/*
 * Handles the presenter's save result. On success it waits 100 ms, then rebuilds the list with
 * expandSet and shows a saved toast. On failure it expands the group at the given position,
 * refreshes the adapter, scrolls there and shows an error toast.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.os.Handler
import android.util.Log
import android.widget.ExpandableListView
import android.widget.Toast
import es.dmoral.toasty.Toasty
import com.dorlevia.soc_epod.R

internal class SaveDeliveryCallback(private val activity: DeliveryActivity) : (Int, Int, Boolean) -> Unit {

    override fun invoke(position: Int, scroll: Int, saved: Boolean) {
        if (saved) {
            Handler().postDelayed({
                activity.expandSet()
                Toasty.success(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show()
            }, 100)
        } else {
            Log.d("5as52da",position.toString() + ": " + scroll.toString())
            activity.findViewById<ExpandableListView>(R.id.exPandDelivery).expandGroup(position)
            activity.mDeliveryAdapter.notifyDataSetChanged()
            // scroll is passed as the pixel offset from the top of the list.
            activity.findViewById<ExpandableListView>(R.id.exPandDelivery).smoothScrollToPositionFromTop(position, scroll)
            Toasty.error(activity.applicationContext,"Please reason!" , Toast.LENGTH_SHORT, true).show()
        }
    }
}
