/*
 * Runs when the reject remarks arrive and fills the dialog's spinner with their names. The child's
 * current comment is preselected. Every later selection is stored in the activity's
 * commentOfspinner, which RejectSaveClickListener copies into the child when the user saves.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup
import com.dorlevia.soc_epod.database.entity.pickup.RemarkPickup

// <주요기능> Pickup Spinner CallBack Dialog
internal class RejectSpinnerCallback(private val adapter: PickupActivity.PickupAdapter,
                                     private val pickupActivity: PickupActivity,
                                     private val context: Context,
                                     private val spinner: Spinner?,
                                     private val child: ChildViewPickup) :
    (List<RemarkPickup>) -> Unit {
    override fun invoke(data: List<RemarkPickup>) {
        val dataSpinner = data.map {
            // Each remark's name is forced non-null, so one unnamed remark makes the whole
            // callback throw.
            it.name!!
        }
        val adapterSpinner: ArrayAdapter<String> =
            ArrayAdapter(context, android.R.layout.simple_spinner_item, dataSpinner)
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner?.adapter = adapterSpinner
        // An empty comment, or one not in the list, leaves the spinner on its first entry.
        if (child.comment != "") {
            val spinnerPos = adapterSpinner.getPosition(child.comment)
            // Here spinner is forced non-null, although it is assigned null-safely above.
            spinner!!.setSelection(maxOf(spinnerPos, 0))
        }
        spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // A position of -1, meaning no valid item, stores an empty comment; that empty
                // comment then counts as "no comment" in the save check.
                pickupActivity.commentOfspinner = if (position != -1) parent.getItemAtPosition(position).toString() else ""
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
    }
}
