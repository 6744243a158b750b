/*
 * Saves customer signature bitmaps as JPEG files in the app's external "Signature" directory and
 * writes their names against unload jobs in the local database. The main path is saveSigned: once
 * the user confirms a dialog, each signed pad is written to a new file through nameImage and
 * saveBitmapToJPG, and an unsigned pad falls back to the supplied camera name. Each order and
 * delivery in the list is then looked up, and an existing signature row is updated with both
 * names, dates and the customer name. Results come back through the single-method callbacks in
 * Contract.
 */
package com.dorlevia.soc_epod.view.close.signature.unload

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Log

import androidx.sqlite.db.SimpleSQLiteQuery

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.Signature
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.closejob.CloseUnLoadPoJo
import com.dorlevia.soc_epod.database.rowquery.rwclose.RowClose
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.dialog.DialogCustom

import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

class SignatureUnLoadPresenter {
    private var mDisposable: Disposable? = null
    fun addJpgSignatureToGallery01(context: Context, signature: Bitmap, list: ArrayList<CloseUnLoadPoJo>,result: Contract.Pad01)
    {
        try {
            // The prefix is "EPOD_" plus a yyyyMMdd_HHmmss stamp plus "_". createTempFile appends
            // a random number and ".jpg", so two saves in the same second still get distinct
            // files.
            val  name01= "EPOD_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_"
            // getExternalFilesDir returns null when external storage is unavailable; the !! then
            // throws, and the catch below reports false.
            val photo01 = File.createTempFile(name01, ".jpg", context.getExternalFilesDir("Signature")!!)
            saveBitmapToJPG(signature, photo01)
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning here keeps the caller from also receiving true, so each call gets exactly
            // one response.
            result.response(false)
            return
        }
        result.response(true)
    }
    fun addJpgSignatureToGallery02(context: Context, signature: Bitmap, list: ArrayList<CloseUnLoadPoJo>,result: Contract.Pad02)
    {
        try {
            val  name02= "EPOD_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_"
            val photo02 = File.createTempFile(name02, ".jpg", context.getExternalFilesDir("Signature")!!)
            saveBitmapToJPG(signature, photo02)
        } catch (e: Exception) {
            e.printStackTrace()
            result.response(false)
            return
        }
        result.response(true)
    }
    @Throws(IOException::class)
    fun createImageFile(context: Context,result: Contract.Path):File{
        val imageFileName = "EPOD_"+ SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_"
        val storageDir = context.getExternalFilesDir("Signature")!!
        val photo = File.createTempFile(imageFileName, ".jpg", storageDir)
        val photoPath = photo.absolutePath
        result.response(photoPath)
        return photo
    }
    @Throws(IOException::class)
    fun nameImage(context: Context,po:String): File {
        val imageFileName = "EPOD_"+"${po}"+"_"+ SimpleDateFormat("yyyyMMdd_HHmmss").format(
            Date()
        ) + "_"
        val storageDir = context.getExternalFilesDir("Signature")!!
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }
    @Throws(IOException::class)
    fun saveBitmapToJPG(bitmap: Bitmap, photo: File?) {
        // The copy has the same size as the source, so the signature is drawn at the origin
        // without scaling.
        val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        // JPEG has no alpha channel, so draw the signature onto a white background
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        val stream: OutputStream = FileOutputStream(photo)
        // Quality 50 on the 0–100 JPEG scale, which trades detail for smaller files.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
        stream.close()
    }
    /**
     * Shows a confirmation dialog and forwards the user's choice, together with the dialog's
     * string, to the callback.
     */
    fun cancelSigned(context: Context, activity: Activity, result: Contract.CancelSign) {
        DialogCustom().onDialog(
            context,
            false,
            activity.getString(R.string.signature),
            activity.getString(R.string.wnt_to_cancel_signing)
        ) { state, s ->
            if (state) {
                result.response(true, s)
            } else {
                result.response(false, s)
            }
        }
    }
    fun saveSigned(
        context: Context,
        activity: Activity,
        signature: Bitmap,
        signature2: Bitmap,
        isSigNatured01: Boolean,
        isSigNatured02: Boolean,
        camera01: String,
        camera02: String,
        cus_name: String,
        list:ArrayList<CloseUnLoadPoJo>,
        result: Contract.CancelSign
    ) {
        // Nothing is written until the user confirms; declining only reports false.
        DialogCustom().onDialog(
            context,
            false,
            activity.getString(R.string.signature),
            activity.getString(R.string.confirm_saving_signature_image)
        ) { state, s ->
            if (state) {
                try {
                    var nameSig01 = ""
                    var nameSig02 = ""
                    // A signed pad gets a new file and stores that file's name; otherwise camera01
                    // is stored unchanged as the name.
                    if (isSigNatured01) {
                        val file01 = nameImage(context, "1")
                        nameSig01 = file01.name
                        saveBitmapToJPG(signature, file01)
                    } else {
                        nameSig01 = camera01
                    }
                    if (isSigNatured02) {
                        val file02 = nameImage(context, "2")
                        nameSig02 = file02.name
                        saveBitmapToJPG(signature2, file02)
                    } else {
                        nameSig02 = camera02
                    }
                    Log.d("AS8fdasf",cus_name)
                    // Each job needs a non-null order_id and delivery_id. A null makes !! throw,
                    // which the outer catch prints, and then no response is sent.
                    for (jo in list){
                       val query = RowClose.querySignatureLoad(jo.order_id!!,jo.delivery_id!!)
                       val sqlJo: SimpleSQLiteQuery = SimpleSQLiteQuery(query)
                       // The lookup runs on the io scheduler and the loop does not wait for it, so
                       // the preference write and the final response happen before any update
                       // finishes.
                       SocDatabase(context).signatureDao.selectSignature(sqlJo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : MaybeObserver<List<Signature>> {
                           override fun onSuccess(t: List<Signature>) {
                            // An empty result means there is no signature row for this order and
                            // delivery, so nothing is written for that job.
                            if (t.isNotEmpty()){
                                // The same date helper supplies the timestamps for both
                                // signatures.
                                val query03 = RowClose.updateSignatureUnLoad(jo.order_id!!, jo.delivery_id!!,nameSig01, ObjectFunction.getDate(),nameSig02,ObjectFunction.getDate(),cus_name)
                                val sql03 = SimpleSQLiteQuery(query03)
                                Log.d("5s8as2c",RowClose.updateSignatureUnLoad(jo.order_id!!, jo.delivery_id!!,nameSig01, ObjectFunction.getDate(),nameSig02,ObjectFunction.getDate(),cus_name))
                               SocDatabase(context).signatureDao.updateSignature(sql03).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { it.printStackTrace() })
                            }
                           }
                           override fun onSubscribe(d: Disposable) {
                           }

                           override fun onError(e: Throwable) {

                           }

                           override fun onComplete() {

                           }

                       })
                        // This is overwritten on every iteration, so afterwards it holds the last
                        // job's delivery_id. For deliveries 7 then 9, 9 is stored.
                        val sharePre = context.getSharedPreferences("epod.soc_epod.PREFERENCE_DELIVERY_ID", android.content.Context.MODE_PRIVATE)
                        sharePre.edit().putInt("epod.soc_epod.delivery_id", jo.delivery_id!!).apply()
                        }

                    context.let {
                        // True means the files were written and the lookups were started, not that
                        // any row was updated.
                        result.response(true, s)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else {
                context.let {
                    result.response(false, s)
                }
            }
        }
    }
    /**
     * These are callback interfaces that the presenter's methods report their results through.
     */
    interface Contract {
        interface Pad01{
            fun response(response: Boolean)
        }
        interface Pad02{
            fun response(response: Boolean)
        }
        interface Path{
            fun response(path: String)
        }
        interface CancelSign {
            /**
             * signed is the dialog button state and message is the string the dialog passes back.
             */
            fun response(signed: Boolean, message: String)
        }
    }
}
