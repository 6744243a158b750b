/*
 * Looks up every view of one delivery-plan row once, when the holder is built, so binding can set
 * text and colors without repeated findViewById calls. In PlanSection the tv fields receive data
 * and colors, while the txt fields and view2 only receive colors.
 */
package com.dorlevia.soc_epod.view.main.function

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.R

class ItemViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val tvRound_no: TextView
    val tvDrop_planSeq: TextView
    val tvDrop_deli: TextView
    val tvDrop_Finish: TextView
    val tvTruck: TextView
    val tvCustomer: TextView

    val txtDeliveryNo : TextView
    val txtTruck : TextView
    val txtFinish : TextView
    val txtDelivery : TextView
    val txtStation : TextView
    val txtCustomer : TextView
    val view2 : View

    /**
     * Each id must exist in the row layout. The fields are declared as non-null types, so a
     * missing id throws here, at construction, rather than later during binding.
     */
    init {
        this.tvRound_no = itemView.findViewById(R.id.tvRound_no)
        this.tvDrop_planSeq = itemView.findViewById(R.id.tvDrop_planSeq)
        this.tvDrop_deli = itemView.findViewById(R.id.tvDrop_deli)
        this.tvDrop_Finish = itemView.findViewById(R.id.tvDrop_Finish)
        this.tvTruck = itemView.findViewById(R.id.tvTruck)
        this.tvCustomer = itemView.findViewById(R.id.tvCustomer)

        this.txtDeliveryNo = itemView.findViewById(R.id.txtDeliveryNo)
        this.txtTruck = itemView.findViewById(R.id.txtTruck)
        this.txtFinish = itemView.findViewById(R.id.txtFinish)
        this.txtDelivery = itemView.findViewById(R.id.txtDelivery)
        this.txtStation = itemView.findViewById(R.id.txtStation)
        this.txtCustomer = itemView.findViewById(R.id.txtCustomer)
        this.view2 = itemView.findViewById(R.id.view2)


    }

}
