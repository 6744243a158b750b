/*
 * Shows a list of DropSending stops in a RecyclerView, one item_map row per stop, with station
 * code and name, address, plan sequence, load and unload progress, and delivery date. ViewHolder
 * looks up each row's TextViews once, and onBindViewHolder fills them and attaches a click
 * listener. On a click the listener passes the caller's callback either an empty map with false,
 * for a stop with no pickups or deliveries at all, or a map of the stop's fields with true.
 * filterList swaps the backing list and redraws every row.
 */
package com.dorlevia.soc_epod.view.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.drop.DropSending

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * item is the list that both getItemCount and binding read, and filterList replaces it;
 * mOnClickList receives the click map and whether the stop has any work.
 */
class SendingAdapter(
    val activity: Activity,
    var item: ArrayList<DropSending>,
    private var mOnClickList: (HashMap<String, String>, Boolean) -> Unit
) : RecyclerView.Adapter<SendingAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_map, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = item.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        Log.d("sa85dfas", item[position].station_name)
        holder.tvCustomerNameJob.text = "(${item[position].station_code}) ${item[position].station_name}"
        holder.tvStationAddressJob.text = item[position].station_address
        holder.tvPlanSeqJob.text = "${item[position].plan_seq}."
        // For example, picked 2, pick 5, delivered 0 and delivery 3 produce "<load> (2/5) |
        // <unload> (0/3)", with the labels taken from string resources.
        holder.tvStatusJob.text = "${activity.getString(R.string.load)} (${item[position].picked}/${item[position].pick}) | ${activity.getString(R.string.unload)} (${item[position].delivered}/${item[position].delivery})"
        holder.textView20.text = activity.getString(R.string.appoints)
        holder.tvPlanInJob.text = item[position].delivery_date

        // The listener keeps the position it was bound with and reads item[position] when the
        // click happens, so it uses whichever list the adapter holds at that moment.
        holder.itemView.setOnClickListener{
            var data = HashMap<String, String>()
            // The false branch is taken only when all four counters are zero; any one non-zero
            // counter sends the filled map.
            if (item[position].pick == 0 && item[position].picked == 0 && item[position].delivery == 0 && item[position].delivered == 0) {
                mOnClickList(data, false)
            } else {
                // The receiver gets these five keys, and every value is turned into a String by
                // the template.
                data["plan_seq"] = "${item[position].plan_seq}"
                data["station_name"] = "${item[position].station_name}"
                data["station_address"] = "${item[position].station_address}"
                data["delivery_no"] = "${item[position].delivery_no}"
                data["delivery_date"] = "${item[position].delivery_date}"

                mOnClickList(data, true)
            }
        }
    }

    /**
     * Each view is looked up once per inflated row; if an id is missing from item_map, assigning
     * null to these non-null fields throws when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCustomerNameJob: TextView = itemView.findViewById(R.id.tvCustomer_name_Job)
        var tvStationAddressJob: TextView = itemView.findViewById(R.id.tvStation_address_job)
        var tvPlanInJob: TextView = itemView.findViewById(R.id.tvPlan_in_Job)
        var tvPlanSeqJob: TextView = itemView.findViewById(R.id.tvPlan_seq_Job)
        var textView20: TextView = itemView.findViewById(R.id.textView20)
        var tvStatusJob: TextView = itemView.findViewById(R.id.tvStatusJob)
    }

    private fun dateNewFormat(pattern: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
        var date: Date? = null
        try {
            date = simpleDateFormat.parse(pattern)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return SimpleDateFormat("dd/MM/yyyy kk:mm", Locale("th", "th")).format(date)
    }
    /**
     * This keeps the given list reference rather than a copy, and notifyDataSetChanged rebinds
     * every visible row.
     */
    fun filterList(list: ArrayList<DropSending>){
        item = list
        notifyDataSetChanged()
    }
}
