/*
 * Lists pickup items and draws a 250 by 250 QR code for each one, with the product name under a
 * label string. Each code holds six DataQRCodePickup fields joined by semicolons. ZXing encodes it
 * as UTF-8, and BarcodeEncoder turns the result into a bitmap.
 */
package com.dorlevia.soc_epod.view.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.pickup.DataQRCodePickup
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

import java.util.EnumMap

class QrCodeAdapter(
    val activity: Activity
    , var item: List<DataQRCodePickup>
) : RecyclerView.Adapter<QrCodeAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_qrcode, parent, false))
    /**
     * Logs the first item's product name on each call when the list is not empty.
     */
    override fun getItemCount(): Int {
        if (item.isNotEmpty()) {
            Log.d("Sa85a1sd",item.get(0).product_name)
        }
        return item.count();
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val qrCode = item[i]
        // Fields are joined in a fixed order with ';' and no escaping, so a semicolon inside a
        // field can't be told apart from a separator. For example, delivery D1 and customer C2
        // give a value starting "D1;C2;".
        val qrCodeValue =
            qrCode.delivery_no+';'+ qrCode.customer_code+';'+ qrCode.product_code+';'+qrCode.product_name+
                    ';'+qrCode.driver_code+';'+qrCode.vehicle_name
        Log.d("ASd85asd", qrCodeValue)
        val multiFormatWriter = MultiFormatWriter();
        try {
            val hints:MutableMap<EncodeHintType,Any> = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            // UTF-8 lets product names with non-ASCII characters be encoded as written.
            hints[EncodeHintType.CHARACTER_SET] = "utf-8";
            val bitMatrix =
                multiFormatWriter.encode(qrCodeValue, BarcodeFormat.QR_CODE, 250, 250,hints)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            holder?.imageView9?.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        holder?.tvProduct?.text = activity.getString(R.string.product)+": "+qrCode.product_name
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var imageView9 = v.findViewById<ImageView>(R.id.imageView9)
        var tvProduct = v.findViewById<TextView>(R.id.tvProduct)
    }

}
