/*
 * Holds a section header's title TextView; the view passed in is asserted non-null with !!.
 */
package com.dorlevia.soc_epod.view.main.function

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.R

class HeaderViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

    val section: TextView? = view!!.findViewById(R.id.section)
}
