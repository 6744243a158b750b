/*
 * Reacts to an emitted list of deleted pickup log entries by showing a one-button alert and
 * passing the whole list to DeleteLogCallback; an empty list shows nothing.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.content.Context
import android.util.Log

import androidx.lifecycle.Observer

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.LogDelete
import com.dorlevia.soc_epod.view.dialog.DialogCustom

/**
 * PickupLogDeleteObserver สำหรับ observe ว่า log ถูกลบ
 */
class PickupLogDeleteObserver(private val activity: PickupActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        // The cast is unchecked, so a value that is not a list throws ClassCastException here.
        val data = it as List<LogDelete>
        if (data.isNotEmpty()) {
            Log.d("8a2c89",data[0].delivery_id.toString())
            DialogCustom().singleButton(
                activity,
                activity.getString(R.string.alert),
                activity.getString(R.string.the_job_was_detec),
                DeleteLogCallback(activity, data)
            )
        }
    }
}
