/*
 * Builds and shows an AlertDialog from the same detail layout as the fragment dialog, with an
 * order-number heading and a vertical list of QR codes. Nothing is kept after the call returns,
 * and tapping the close icon dismisses the dialog.
 */
package com.dorlevia.soc_epod.view.dialog.dialog_pickup

import android.app.Activity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.pickup.DataQRCodePickup
import com.dorlevia.soc_epod.view.adapter.QrCodeAdapter

class DialogPickup {
    fun qrCodeDialog(activity: Activity, order_no: String, qrCodes: List<DataQRCodePickup>, qrCodeAdapter: QrCodeAdapter?){
        val view = LayoutInflater.from(activity).inflate(R.layout.con_dialog_detail, null)
        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .create()
        // The slide animation is set before show(), so the entrance already uses it.
        dialog.window!!.attributes.windowAnimations =
            R.style.DialogSlide
        dialog.show()

        val ibCloseDialogSwipe = view.findViewById<ImageView>(R.id.imgClose_dialog)
        val tvOrderNo = view.findViewById<TextView>(R.id.tvOrderDialog)
        ibCloseDialogSwipe.setOnClickListener {
            dialog.dismiss()
        }
        // The label here is a fixed English string, not the order_no string resource that the
        // fragment uses.
        tvOrderNo.text = (("Order No" + ": " + order_no))
        // The order's QR codes: the adapter given, or one of the list given
        val rvQrCode = view.findViewById<RecyclerView>(R.id.rvQrCode)
        rvQrCode.layoutManager = LinearLayoutManager(activity)
        rvQrCode.adapter = qrCodeAdapter ?: QrCodeAdapter(activity, qrCodes)
    }
}
