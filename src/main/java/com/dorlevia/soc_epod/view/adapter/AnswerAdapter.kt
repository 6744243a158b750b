/*
 * Shows one question's answer choices as radio buttons in a RecyclerView, each with an optional
 * emoji, and keeps one choice selected at a time. The selection lives in each ChildQuestion's
 * default_check, as "on" or "off", and prevSelection holds the adapter position of the last
 * selected row. Binding a preselected answer reports it through res with code "1". A pick by the
 * user reports through res with code "2", turns off the old row's flag and rebinds that row so its
 * button shows unchecked.
 */
package com.dorlevia.soc_epod.view.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.question.ChildQuestion

class AnswerAdapter(
        val activity: Activity
        , var item: List<ChildQuestion>
        , val res: (String, String, String, String,Array<String?>) -> Unit
) : RecyclerView.Adapter<AnswerAdapter.ViewHolder>() {
    private var lastChecked: CheckBox? = null
    private var lastCheckedPos = 0
    /**
     * Adapter position of the row last marked selected, or -1 before any row was. It is set both
     * when a preselected row is bound and when the user picks a row.
     */
    private var prevSelection = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_question_item, parent, false))

    override fun getItemCount(): Int {
        return item.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listAnswer = item[position]
        // Filled with question_id and answer_id. The same array is captured by this row's listener
        // and refilled on each pick.
        val arrayWhereClause = arrayOfNulls<String>(2)
        holder.radioButton01.text = listAnswer.answers
        // An emo_check of 1 to 4 picks an emoji. Any other value leaves the image as the recycled
        // view had it.
        when (listAnswer.emo_check) {
            1 -> holder.imgEmoji?.setImageResource(R.drawable.e_happy)
            2 -> holder.imgEmoji?.setImageResource(R.drawable.e_smiling)
            3 -> holder.imgEmoji?.setImageResource(R.drawable.e_confused)
            4 -> holder.imgEmoji?.setImageResource(R.drawable.e_sad)
        }

        // Each bind of a row already marked "on" calls res, so scrolling that row back into view
        // repeats the "1" report.
        if (listAnswer.default_check == "on") {
            arrayWhereClause[0] = listAnswer.question_id.toString()
            arrayWhereClause[1] = listAnswer.answer_id.toString()
            res(listAnswer.answers.toString(), listAnswer.default_check.toString(), listAnswer.txt_check.toString(),"1",arrayWhereClause)
        }

        // The previous bind's listener goes first, so setting the state below reports nothing
        holder.radioButton01.setOnCheckedChangeListener(null)
        if (listAnswer.default_check == "on") {
            holder.radioButton01.isChecked = true
            prevSelection = position
        } else {
            holder.radioButton01.isChecked = false
        }

        holder.radioButton01.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                listAnswer.default_check = "on"
                // The callback fires for every pick, the first one with prevSelection at -1 too;
                // only an earlier selection is cleared.
                if(prevSelection >= 0) item[prevSelection].default_check = "off"
                if (listAnswer.txt_check == "on"){
                    arrayWhereClause[0] = listAnswer.question_id.toString()
                    arrayWhereClause[1] = listAnswer.answer_id.toString()
                    res(listAnswer.answers.toString(), listAnswer.default_check.toString(), listAnswer.txt_check.toString(),"2",arrayWhereClause)
                }else{
                    arrayWhereClause[0] = listAnswer.question_id.toString()
                    arrayWhereClause[1] = listAnswer.answer_id.toString()
                    res(listAnswer.answers.toString(), listAnswer.default_check.toString(), listAnswer.txt_check.toString(),"2",arrayWhereClause)
                }
                // Rebinding the old row reads its default_check, now "off", and unchecks its
                // button. Example: picking row 3 while row 1 was selected sets row 1 to "off" and
                // rebinds it, then prevSelection becomes 3.
                if(prevSelection >= 0) notifyItemChanged(prevSelection)
                prevSelection = position
            } else {
                listAnswer.default_check = "off"
            }
        }
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var radioButton01: RadioButton = v.findViewById(R.id.radioButton01)
        /**
         * Nullable, so a layout without imgEmoji still binds and the emoji step does nothing.
         */
        var imgEmoji: ImageView? = v.findViewById(R.id.imgEmoji)
    }
}
