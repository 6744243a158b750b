/*
 * When an observed list of logs is non-empty, shows a confirmation dialog; a positive answer
 * passes the whole list to the presenter's deleteLog, closes the activity's loading dialog, then
 * opens MainActivity with a slide animation and finishes this activity.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.app.ActivityOptions
import android.content.Intent
import android.util.Log
import androidx.lifecycle.Observer
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.LogDelete
import com.dorlevia.soc_epod.view.dialog.DialogCustom
import com.dorlevia.soc_epod.view.main.MainActivity

/**
 * Asks the user to confirm deleting detected delivery logs, then deletes them and returns to the main screen.
 */
class LogDeleteObserver(private val activity: DeliveryActivity, private val mDeliveryPresenter: DeliveryPresenter,) :Observer<List<LogDelete>> {
    override fun onChanged(t: List<LogDelete>) {
        // An empty list does nothing and leaves the activity open.
        if (t.isNotEmpty()){
            Log.d("8a2c89", t[0].delivery_id.toString())
            DialogCustom().singleButton(activity,activity.getString(R.string.alert),
                activity.getString(R.string.the_job_was_detec)) {
                // A false answer from the dialog leaves everything unchanged.
                if (it) {
                    mDeliveryPresenter.deleteLog(activity,t)
                    // A null dialogLoading throws NullPointerException here; an existing one is
                    // dismissed only while it is showing.
                    if (activity.dialogLoading?.isShowing == null) {
                        throw NullPointerException()
                    } else if (activity.dialogLoading?.isShowing!!) {
                        activity.dialogLoading?.dismiss()
                    }
                    val intent = Intent(activity.applicationContext, MainActivity::class.java)
                    // CLEAR_TOP drops the activities above an existing MainActivity in the back
                    // stack.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    val options = ActivityOptions.makeCustomAnimation(
                        activity.applicationContext,
                        R.anim.trans_right_in,
                        R.anim.trans_right_out
                    )
                    activity.startActivity(intent,options.toBundle())
                    activity.finish()
                }
            }
        }
    }
}
