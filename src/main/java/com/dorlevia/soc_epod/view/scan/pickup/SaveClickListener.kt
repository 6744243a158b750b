/*
 * Handles the save button. It plays a fade and asks the presenter to save the adapter's state,
 * then reacts to the outcome, which the presenter reports along with a group and child position.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.Toast
import com.dorlevia.soc_epod.R
import es.dmoral.toasty.Toasty

class SaveClickListener(
        private val activity: PickupActivity
): View.OnClickListener{
    override fun onClick(v: View?) {
        val anim = AnimationUtils.loadAnimation(activity, R.anim.alpha)
        activity.findViewById<ImageView>(R.id.savePickingUp).startAnimation(anim)
        activity.mPickupPresenter.save(activity, activity, activity.mPickupAdapter){groupPosition,childPosition, isSave ->
            if (isSave) {
                val h = Handler()
                // After a 100 ms delay the list is rebuilt through expandSet, and a success toast
                // appears.
                h.postDelayed({
                    activity.expandSet()
                    Toasty.success(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show()
                }, 100)
            } else {
                // On failure the reported group is expanded, the list refreshed and scrolled to
                // the child, so the user can see which item still needs a reason.
                activity.findViewById<ExpandableListView>(R.id.exPandPickup).expandGroup(groupPosition)
                activity.mPickupAdapter.notifyDataSetChanged()
                activity.findViewById<ExpandableListView>(R.id.exPandPickup).smoothScrollToPositionFromTop(groupPosition, childPosition)
                Toasty.error(activity.applicationContext, "Please reason!", Toast.LENGTH_SHORT, true).show()
            }
        }
    }
}
