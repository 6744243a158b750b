/*
 * Holds a section header row and its section title view; a null view throws when the holder is
 * built.
 */
package com.dorlevia.soc_epod.view.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R

class HeaderViewHolders(view: View?) : RecyclerView.ViewHolder(view!!) {
    val section = itemView.findViewById<TextView>(R.id.section)
}
