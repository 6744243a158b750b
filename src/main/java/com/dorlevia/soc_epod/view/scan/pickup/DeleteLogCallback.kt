/*
 * Acts on a yes/no result. On true it deletes the given logs through the presenter, hides the
 * loading dialog and returns to MainActivity; on false it does nothing.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.app.ActivityOptions
import android.content.Intent
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.LogDelete
import com.dorlevia.soc_epod.view.main.MainActivity

class DeleteLogCallback(
    private val activity: PickupActivity,
    private val list: List<LogDelete>
):Function1<Boolean, Unit> {
    override fun invoke(b: Boolean) {
        if (b) {
            activity.mPickupPresenter.deleteLog(activity, list)
            if (activity.dialogLoading?.isShowing!!) {
                activity.dialogLoading?.dismiss()
            }
            val intent = Intent(activity.applicationContext, MainActivity::class.java)
            // CLEAR_TOP drops any activities above an existing MainActivity, and finish() then
            // closes this screen as well.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val options = ActivityOptions.makeCustomAnimation(activity.applicationContext, R.anim.trans_right_in, R.anim.trans_right_out)
            activity.startActivity(intent, options.toBundle())
            activity.finish()
        }
    }
}
