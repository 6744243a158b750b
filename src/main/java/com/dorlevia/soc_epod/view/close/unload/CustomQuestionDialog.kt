/*
 * Shows a title-less dialog whose recycler view lists the rows of a caller-supplied adapter in a
 * vertical layout, with confirm and cancel controls. The activity and adapter are stored at
 * construction but only attached to views in onCreate, so the adapter must be ready before the
 * dialog is shown. Either button closes the dialog.
 */
package com.dorlevia.soc_epod.view.close.unload

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.R
import com.google.android.material.button.MaterialButton

class CustomQuestionDialog(activity: Activity, adapter: RecyclerView.Adapter<*>) : Dialog(activity), View.OnClickListener {
    var dialog: Dialog? = null
    var activity: Activity
    internal var adapter: RecyclerView.Adapter<*>
    private var recyclerView: RecyclerView? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    init {
    this.activity = activity
    this.adapter = adapter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature has to be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.rate_dailog)
        mLayoutManager  = LinearLayoutManager(activity)
        recyclerView = findViewById(R.id.rvQuestion)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.adapter = adapter
       findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener(this)
       findViewById<TextView>(R.id.btnCancel).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnConfirm -> {

            }
            R.id.btnCancel -> dismiss()
        }
        // Any click closes the dialog
        dismiss()
    }

}
