/*
 * Shows an order number and its pickup QR codes in a full-screen dialog fragment that slides in.
 * The secondary constructor stores the order number, and the code list as JSON made with Gson, in
 * the fragment arguments. The two properties read these values back on every access, so the data
 * survives when the fragment is recreated. onCreateView fills the list through QrCodeAdapter and
 * wires the close icon and heading, and onStart stretches the window once the dialog exists.
 */
package com.dorlevia.soc_epod.view.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.pickup.DataQRCodePickup
import com.dorlevia.soc_epod.view.adapter.QrCodeAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MyDialogFragment() : DialogFragment() {
    // The order and its codes travel in the arguments, so the framework can recreate the dialog
    // through the no-argument constructor.
    constructor(activity: Activity, order_no: String, qrCodes : List<DataQRCodePickup>) : this() {
        arguments = Bundle().apply {
            putString("order_no", order_no)
            // Gson turns the list into one JSON string, which the Bundle can hold.
            putString("t", Gson().toJson(qrCodes))
        }
    }
    /**
     * Throws if the order_no argument was never set, as happens when only the no-argument
     * constructor runs.
     */
    private val order_no: String get() = requireArguments().getString("order_no")!!
    /**
     * Each read parses the JSON again and builds a new list. The TypeToken keeps the element type,
     * so Gson creates DataQRCodePickup items rather than generic maps.
     */
    private val qrCodes: List<DataQRCodePickup> get() =
        Gson().fromJson(requireArguments().getString("t"), object : TypeToken<List<DataQRCodePickup>>() {}.type)
    private var mRecyclerView: RecyclerView? = null
    private var adapter: QrCodeAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onStart() {
        super.onStart()
        // The dialog and its window exist by onStart, so the window can be stretched here to fill
        // the screen in both directions.
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog!!.window!!.attributes.windowAnimations =
            R.style.DialogSlide
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.con_dialog_detail, container, false)

        mRecyclerView = v.findViewById<View>(R.id.rvQrCode) as RecyclerView
        val ibCloseDialogSwipe = v.findViewById<View>(R.id.imgClose_dialog) as ImageView
        val tvOrderNo = v.findViewById<View>(R.id.tvOrderDialog) as TextView
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        val adapter = QrCodeAdapter(requireActivity(), qrCodes)
        mRecyclerView!!.adapter = adapter
        ibCloseDialogSwipe.setOnClickListener(View.OnClickListener { this.dialog!!.dismiss() })
        tvOrderNo.text = (getString(R.string.order_no) + ": " + order_no)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.window!!.attributes.windowAnimations =
            R.style.DialogSlide
    }
}
