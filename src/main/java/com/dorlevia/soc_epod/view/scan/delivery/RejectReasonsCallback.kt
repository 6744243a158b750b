/*
 * Receives the list of reject reasons and fills the given spinner with their names, preselecting
 * the row's saved comment when it has one. It then listens for selections and copies the chosen
 * name into deliveryActivity.commentOfspinner, which RejectSubmitClickListener reads when the
 * reject dialog is submitted.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.ReasonDelivery
import com.dorlevia.soc_epod.view.scan.delivery.DeliveryActivity.DeliveryAdapter

class  RejectReasonsCallback(
    private val adapter: DeliveryAdapter, private val context: Context,
    private val spinner: Spinner?, private val child: ChildViewDelivery
) : Function1<List<ReasonDelivery>, Unit> {
    override fun invoke(reason: List<ReasonDelivery>) {

        val listCmt: MutableList<String> = ArrayList<String>()
        // Names keep the order of the reason list, so spinner index i matches reason[i]. A reason
        // with a null name throws at the !!.
        for (i in reason.indices) {

            listCmt.add(reason[i].name!!)

        }
        val adpListCmt =
            ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listCmt)
        adpListCmt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The adapter is attached only when a spinner was passed, but the later setSelection and
        // listener calls use !! on the same spinner.
        spinner?.setAdapter(adpListCmt)

        // When the saved comment is empty, the selection is left as the spinner chose it after the
        // adapter was set.
        if(child?.comment!=""){

           // getPosition gives -1 when the comment is not in the list, and then index 0 is
           // selected. A match at index 2 selects index 2.
           var position = (adpListCmt.getPosition(child?.comment))

            spinner!!.setSelection(maxOf(position, 0))

        }






        spinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {




                // Every reported selection overwrites commentOfspinner, so the activity holds the
                // name that was selected last. A position of -1 stores an empty string.
                adapter.deliveryActivity.commentOfspinner = if (position != -1) parent.getItemAtPosition(position)
                    .toString() else ""


            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })

    }
}
