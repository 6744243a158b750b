/*
 * Shows one titled section of answers with the SectionedRecyclerViewAdapter library. The header
 * shows title, and each content item puts the answers text of one QuestionAll on its radio button.
 * The library asks this section for its item count and its view holders, then calls the bind
 * methods with positions inside the section.
 */
package com.dorlevia.soc_epod.view.adapter

import android.content.Context
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.question.QuestionAll

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class QuestionSection(
    private val context: Context,
    var title: String? = null,
    var item: ArrayList<QuestionAll>
) :
    StatelessSection(
        SectionParameters.builder()
            .itemResourceId(R.layout.layout_question_item)
            .headerResourceId(R.layout.item_question)
            .build()
    ) {

    /**
     * This counts content items only; the library adds the header row on its own.
     */
    override fun getContentItemsTotal(): Int {

        return item.size

    }

    /**
     * The position is relative to this section's items, so it indexes item directly.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemViewHolders = holder as ItemViewHolders
        itemViewHolders.radioButton01.text = item.get(position).answers


    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return ItemViewHolders(
            view!!
        )
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return HeaderViewHolders(
            view
        )
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {

        val headerViewHolders = holder as HeaderViewHolders
        Log.d("ASasd6", title.toString())
        // Nothing is set when the header has no section view, and a null title shows empty text.
        headerViewHolders.section?.text =title

    }

    /**
     * Parses target as day/month/year with slashes, then formats it again with dashes under the th
     * locale. A parse failure is only printed.
     */
    private fun dateNewFormat(target: String): String? {
        val formatDefault = SimpleDateFormat("dd/MM/yyyy")
        var dateDefault: Date? = null
        try {
            dateDefault = formatDefault.parse(target)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val format = SimpleDateFormat("dd-MM-yyyy", Locale("th", "th"))
        return format.format(dateDefault)
    }
}
