/*
 * Holds one item row and finds its radioButton01 once, so later binds reuse it without searching
 * again.
 */
package com.dorlevia.soc_epod.view.adapter

import android.view.View
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R

class ItemViewHolders(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val radioButton01: RadioButton = itemView.findViewById(R.id.radioButton01)
}
