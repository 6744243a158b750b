/*
 * A section of the sectioned RecyclerView adapter that lists the delivery plans for one date. Its
 * header shows the title date reformatted. Each row binds one DeliveryPlan from filteredList, is
 * colored by user type and picked state, and opens SlideUpDropActivity when tapped. filter()
 * rebuilds filteredList from the full item list by vehicle name and hides the section when nothing
 * matches. It changes only the list and the visibility, so the views are redrawn only when the
 * adapter is refreshed.
 */
package com.dorlevia.soc_epod.view.main.function

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.plan.DeliveryPlan
import com.dorlevia.soc_epod.view.drop.slidedrop.SlideUpDropActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PlanSection(private val context: Context, var title: String? = null, var item: ArrayList<DeliveryPlan>) : Section(SectionParameters.builder().itemResourceId(R.layout.item_newplan).headerResourceId(R.layout.section_header).build()), FilterableSections {
    /**
     * The list that is counted and bound. init starts it as a copy of item, so clearing it never
     * empties item.
     */
    private var filteredList: ArrayList<DeliveryPlan>
    private var list: ArrayList<DeliveryPlan>? = null
    /**
     * The section's row count follows the filter, so every position the library passes to binding
     * is a valid index into filteredList.
     */
    override fun getContentItemsTotal(): Int {
        return filteredList.size

    }

    /**
     * position counts from the first content row of this section, not from the top of the whole
     * RecyclerView.
     */
    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because getItemViewHolder builds only ItemViewHolder instances.
        val holder = viewHolder as ItemViewHolder
        val plan = filteredList[position]
        Log.d("sa8a2sc8", "" + filteredList.size)
        holder.tvRound_no.text = plan.delivery_no
        holder.tvDrop_planSeq.text = plan.plan_seq.toString()
        holder.tvTruck.text = plan.vehicle_name
        holder.tvCustomer.text = plan.customer_name

        Log.d("AS6dasdas", plan.type_user.toString())
        // When type_user is 1, picked 0 gives grey and any other picked value gives green. Any
        // other type_user gives grey, so type_user 2 with picked 1 is still grey. Every branch
        // sets all fourteen colors, because recycled holders would otherwise keep the colors of
        // the row they showed before.
        if (plan.type_user == 1) {
            if (plan.picked == 0) {
                Log.d("s5a9s2", "Picking")
                holder.txtDeliveryNo.setTextColor(Color.parseColor("#696969"))
                holder.txtTruck.setTextColor(Color.parseColor("#696969"))
                holder.txtCustomer.setTextColor(Color.parseColor("#696969"))
                holder.txtStation.setTextColor(Color.parseColor("#696969"))
                holder.txtDelivery.setTextColor(Color.parseColor("#696969"))
                holder.txtFinish.setTextColor(Color.parseColor("#696969"))
                holder.tvRound_no.setTextColor(Color.parseColor("#696969"))
                holder.tvDrop_deli.setTextColor(Color.parseColor("#696969"))
                holder.tvTruck.setTextColor(Color.parseColor("#696969"))
                holder.tvCustomer.setTextColor(Color.parseColor("#696969"))
                holder.tvDrop_planSeq.setTextColor(Color.parseColor("#696969"))
                holder.tvDrop_deli.setTextColor(Color.parseColor("#696969"))
                holder.tvDrop_Finish.setTextColor(Color.parseColor("#696969"))
                holder.view2.setBackgroundColor(Color.parseColor("#696969"))

            } else {
                Log.d("s5a9s2", "Picked")
                holder.txtDeliveryNo.setTextColor(Color.parseColor("#1D781F"))
                holder.txtTruck.setTextColor(Color.parseColor("#1D781F"))
                holder.txtCustomer.setTextColor(Color.parseColor("#1D781F"))
                holder.txtStation.setTextColor(Color.parseColor("#1D781F"))
                holder.txtDelivery.setTextColor(Color.parseColor("#1D781F"))
                holder.txtFinish.setTextColor(Color.parseColor("#1D781F"))
                holder.tvRound_no.setTextColor(Color.parseColor("#1D781F"))
                holder.tvDrop_deli.setTextColor(Color.parseColor("#1D781F"))
                holder.tvTruck.setTextColor(Color.parseColor("#1D781F"))
                holder.tvCustomer.setTextColor(Color.parseColor("#1D781F"))
                holder.tvDrop_planSeq.setTextColor(Color.parseColor("#1D781F"))
                holder.tvDrop_deli.setTextColor(Color.parseColor("#1D781F"))
                holder.tvDrop_Finish.setTextColor(Color.parseColor("#1D781F"))
                holder.view2.setBackgroundColor(Color.parseColor("#1D781F"))

            }
        } else {
            holder.txtDeliveryNo.setTextColor(Color.parseColor("#696969"))
            holder.txtTruck.setTextColor(Color.parseColor("#696969"))
            holder.txtCustomer.setTextColor(Color.parseColor("#696969"))
            holder.txtStation.setTextColor(Color.parseColor("#696969"))
            holder.txtDelivery.setTextColor(Color.parseColor("#696969"))
            holder.txtFinish.setTextColor(Color.parseColor("#696969"))
            holder.tvRound_no.setTextColor(Color.parseColor("#696969"))
            holder.tvDrop_deli.setTextColor(Color.parseColor("#696969"))
            holder.tvTruck.setTextColor(Color.parseColor("#696969"))
            holder.tvCustomer.setTextColor(Color.parseColor("#696969"))
            holder.tvDrop_planSeq.setTextColor(Color.parseColor("#696969"))
            holder.tvDrop_deli.setTextColor(Color.parseColor("#696969"))
            holder.tvDrop_Finish.setTextColor(Color.parseColor("#696969"))
            holder.view2.setBackgroundColor(Color.parseColor("#696969"))
            Log.d("AS6dasd", "Driver")
        }

        // A null delivery shows as "0"; any other value is converted with toInt before it is
        // displayed.
        if (plan.delivery != null)
            holder.tvDrop_deli.text = plan.delivery!!.toInt().toString()
        else
            holder.tvDrop_deli.text = "0"

        holder.tvDrop_Finish.text = plan.finnish.toString()

        // A new listener is set on each bind and captures this plan, so a recycled row always
        // opens the plan it is currently showing.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, SlideUpDropActivity::class.java)
                val options = ActivityOptions.makeCustomAnimation(context, R.anim.trans_left_in, R.anim.trans_left_out)
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and context here may be any Context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The delivery number, date and id identify the chosen plan to the started screen.
                intent.putExtra("delivery_no", plan.delivery_no)
                intent.putExtra("delivery_date", plan.delivery_date)
                intent.putExtra("delivery_id", plan.delivery_id)
                context.startActivity(intent, options.toBundle())
            }
        })

    }

    /**
     * The library passes the inflated item_newplan view; it is asserted non-null.
     */
    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return ItemViewHolder(view!!)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerViewHolder = holder as HeaderViewHolder
        val section = headerViewHolder.section
        if (section != null) {
            // The title is reformatted on each header bind rather than stored in its new form.
            section.text = dateNewFormat(title)
        }
    }

    /**
     * Parses the title with the pattern dd/MM/yyyy and prints it with dd-MM-yyyy in a Thai locale,
     * so 05/03/2021 comes out with dashes in place of slashes. A ParseException is printed, and it
     * is not rethrown.
     */
    private fun dateNewFormat(pattern: String?): String {
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
        var date: Date? = null
        try {
            date = simpleDateFormat.parse(pattern)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return SimpleDateFormat("dd-MM-yyyy", Locale("th", "th")).format(date)
    }

    /**
     * An empty query restores every item and shows the section. Otherwise it keeps the plans whose
     * vehicle_name contains the query, ignoring case, so "ab" matches "Truck AB-12", and it hides
     * the section when none match. Any exception, such as one from a null vehicle_name under !!,
     * is printed, and the matches found up to that point remain.
     */
    override fun filter(query: String) {
        try {
            if (TextUtils.isEmpty(query)) {
                // The list is cleared and refilled in place, so the same list object stays bound
                // to the section.
                filteredList.clear()
                filteredList.addAll(item)
                setVisible(true)
            } else {
                filteredList.clear()
                Log.d("s8a2sc", "delivery: " + item.size)
                for (delivery in item) {
                    if (delivery.vehicle_name!!.toLowerCase().contains(query.toLowerCase())) {
                        filteredList.add(delivery)
                    }
                }
                if (!filteredList.isEmpty()) {
                    setVisible(true)
                } else {
                    setVisible(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies item so that filtering works on its own list, and so that the first count and bind
     * show every plan.
     */
    init {
        filteredList = ArrayList(item)
    }
}
