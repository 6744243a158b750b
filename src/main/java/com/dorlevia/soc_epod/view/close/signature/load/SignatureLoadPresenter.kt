/*
 * Saves load signatures for a list of close-load items, keyed by each item's order and delivery.
 * Signature bitmaps are flattened onto white and written as JPEG files in the app's external
 * "Signature" directory. For each item, the signature table is queried, and then either a new row
 * is inserted or the existing row is updated with the picture names and current dates. Lookups and
 * writes run on the io scheduler and are observed on the main thread, so every method reports back
 * before any row is written. saveSigned and cancelSigned first show a confirmation dialog and pass
 * the user's answer to a Contract callback.
 */
package com.dorlevia.soc_epod.view.close.signature.load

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
import com.dorlevia.soc_epod.database.entity.closejob.CloseLoadPoJo
import com.dorlevia.soc_epod.database.rowquery.rwclose.RowClose
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.dialog.DialogCustom

import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Each method opens the database again through SocDatabase.invoke(context) rather than holding a
 * reference, so the presenter keeps no per-item state between calls.
 */
class SignatureLoadPresenter {

    /**
     * Every insert in every method reassigns this, so it only refers to the most recent insert
     * subscription.
     */
    private var mDisposable: Disposable? = null

    /**
     * Records imgList02 as the item's second load picture. If a row exists, updateSignatureLoad2
     * sets that picture and date in place. Otherwise a new Signature is inserted with imgList02 in
     * the slot the signing paths use for the second pad's name. The thirteenth constructor
     * argument is 0 here, while the signing paths pass 1.
     */
    fun takeImageFromCamera02(
        context: Context, imgList02: String?, list: ArrayList<CloseLoadPoJo>,resp:(isSuccess:Boolean)->Unit) {
        try {
            for (jo in list){
                // Built before the lookup so the insert branch can reuse it. Its date is taken
                // when the loop reaches the item, not when the insert runs.
                val sig = Signature(
                    null,
                    jo.delivery_id,
                    jo.order_id,
                    "",
                    "",
                    imgList02,
                    ObjectFunction.getDate(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    0,
                    0
                )
                // The lookup matches on order_id and delivery_id. A null in either, or in
                // imgList02 for query02, throws here synchronously and is caught below.
                val query =
                    SimpleSQLiteQuery(RowClose.querySignatureLoad(jo.order_id!!, jo.delivery_id!!))
                val query02 =
                    SimpleSQLiteQuery(
                        RowClose.updateSignatureLoad2(
                            jo.order_id!!,
                            jo.delivery_id!!,
                            imgList02!!,
                            ObjectFunction.getDate()
                        )
                    )
                // onComplete and onError are empty, so a lookup that ends without a value or fails
                // writes nothing for this item.
                SocDatabase.invoke(context).signatureDao
                    .selectSignature(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<Signature>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(t: List<Signature>) {
                            // An existing row is updated rather than a second one inserted, so
                            // this method never adds a duplicate for an order and delivery pair
                            // that already has a row.
                            if (!t.isNullOrEmpty()) {
                                SocDatabase.invoke(context).signatureDao
                                    .updateSignature(query02)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({}, { it.printStackTrace() })
                            } else {
                                // The insert goes through fromCallable so the DAO call runs on the
                                // io scheduler. Its return value is ignored.
                                mDisposable = Observable.fromCallable {
                                    SocDatabase.invoke(context).signatureDao
                                        .insertSignature(sig)
                                }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {}
                            }
                        }

                        override fun onError(e: Throwable) {
                        }
                    })
            }
            // This reports true once a lookup has been started for every item, not when the writes
            // finish. Only an exception thrown synchronously in the loop, such as a `!!` on a null
            // order_id, delivery_id or imgList02, leads to resp(false). Items handled before
            // that exception already have their queries running.
            resp(true)
        }catch (e:Exception){
            e.printStackTrace()
            resp(false)
        }
    }

    /**
     * Saves both pads for every item and reports nothing back, since exceptions are only printed.
     * When sig is 0, bitmaps for the signed pads are written as new JPEGs. For any other value,
     * camera01 and camera02 are used as the names whatever the flags say, although the flags still
     * decide which names reach the database.
     */
    fun addJpgSignatureToGallery(
        context: Context,
        signature: Bitmap,
        signature2: Bitmap,
        isSigNatured01: Boolean,
        isSigNatured02: Boolean,
        sig: Int,
        camera01: String,
        camera02: String,
        list: ArrayList<CloseLoadPoJo>
    ) {
        try {
            // These stay empty for a pad whose flag is false when sig is 0.
            var nameSig01 = ""; var nameSig02 = ""

            // For example, with sig 0, isSigNatured01 true and isSigNatured02 false, only an
            // "EPOD_1_" file is written, and nameSig02 stays "".
            if(sig == 0) {
                if (isSigNatured01) {
                    val photo = nameImage(context, "1")
                    nameSig01 = photo.name
                    saveBitmapToJPG(signature, photo)
                }
                if (isSigNatured02) {
                    val photo1 = nameImage(context, "2")
                    nameSig02 = photo1.name
                    saveBitmapToJPG(signature2, photo1)
                }

            }else{
                // Camera names are not checked for emptiness here. The flags decide below whether
                // they are stored.
                nameSig01 = camera01
                nameSig02 = camera02
            }
            for (jo in list){
                // Declared outside the observer so onSuccess can assign it before the insert
                // callable reads it.
                var sig: Signature? = null

                val query =
                    SimpleSQLiteQuery(RowClose.querySignatureLoad(jo.order_id!!, jo.delivery_id!!))
                SocDatabase.invoke(context).signatureDao
                    .selectSignature(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<Signature>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(t: List<Signature>) {
                            // For the insert, each pad slot gets its name and the current date
                            // only when its flag is true. Otherwise both strings are empty.
                            if (t.isNullOrEmpty()){
                                sig = Signature(
                                    null,
                                    jo.delivery_id,
                                    jo.order_id,
                                    if(isSigNatured01) nameSig01 else "",
                                    if(isSigNatured01) ObjectFunction.getDate() else "",
                                    if(isSigNatured02) nameSig02 else "",
                                    if(isSigNatured02) ObjectFunction.getDate() else "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    1,
                                    0,
                                    0,
                                    0
                                )


                                mDisposable = Observable.fromCallable {
                                    SocDatabase.invoke(context).signatureDao
                                        .insertSignature(sig!!)
                                }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {}
                            }else{

                                Log.d("65asd2a", "$isSigNatured01 : $isSigNatured02")
                                // Both slots start with the new names and the current time. Only
                                // an unsigned pad is then overwritten from the stored row. The
                                // `!!` on a null stored picture or date throws inside onSuccess,
                                // which runs after this method's try block has already returned.
                                var sig01 = nameSig01
                                var date01 = ObjectFunction.getDate()
                                var sig02 = nameSig02
                                var date02 = ObjectFunction.getDate()
                                // Keep the stored image of a pad that was not signed this time
                                if (!isSigNatured01) {
                                    sig01 = t[0].pic_load!!
                                    date01 = t[0].date_load!!
                                }
                                if (!isSigNatured02) {
                                    sig02 = t[0].pic_load2!!
                                    date02 = t[0].date_load2!!
                                }

                                val query02 =
                                    SimpleSQLiteQuery(RowClose.updateSignatureLoad(jo.order_id!!,jo.delivery_id!!,sig01,date01,sig02,date02))


                                SocDatabase.invoke(context).signatureDao
                                    .updateSignature(query02)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({}, { it.printStackTrace() })
                            }
                        }

                        override fun onError(e: Throwable) {
                        }
                    })
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * createTempFile appends a generated part and ".jpg" to the prefix
     * "EPOD_<po>_<yyyyMMdd_HHmmss>_" and creates an empty file in that directory. For example, po
     * "2" gives a name starting "EPOD_2_", then the timestamp, "_", the generated part and ".jpg".
     * Callers store only File.name, not the path.
     */
    @Throws(IOException::class)
    fun nameImage(context: Context, po:String): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "EPOD_${po}" + "_" + timeStamp + "_"
        // getExternalFilesDir returns null when external storage is unavailable, and `!!` then
        // throws a NullPointerException out of this method.
        val storageDir: File = context.getExternalFilesDir("Signature") !!
        return File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )

    }

    /**
     * Same naming as nameImage but without a pad number. The absolute path goes to result before
     * the file is returned, so the callback runs synchronously on the calling thread.
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context, result: Contract.Path): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "EPOD_" + timeStamp + "_"
        val storageDir: File = context.getExternalFilesDir("Signature") !!
        val file = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
        val path = file.absolutePath
        result.response(path)
        return file
    }

    /**
     * Copies the bitmap onto a new ARGB_8888 bitmap of the same size and compresses it as JPEG at
     * quality 50 into photo, overwriting the empty file that nameImage created.
     */
    @Throws(IOException::class)
    fun saveBitmapToJPG(bitmap: Bitmap, photo: File) {
        val newBitmap = Bitmap.createBitmap(
            bitmap.getWidth(),
            bitmap.getHeight(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(newBitmap)
        // JPEG has no alpha channel. Filling white first keeps the transparent background of a
        // signature white in the saved file.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        val stream: OutputStream = FileOutputStream(photo)
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
        stream.close()
    }
    /**
     * Only relays the dialog answer. Both the boolean and the string the dialog returns go to
     * result unchanged, and nothing is written.
     */
    fun cancelSigned(context: Context, activity: Activity, result: Contract.CancelSign) {
        DialogCustom().onDialog(
            context,
            false,
            activity.getString(R.string.signature),
            activity.getString(R.string.wnt_to_cancel_signing)
        ) { isSigned: Boolean, s: String ->
            when {
                isSigned -> {
                    result.response(true, s)
                }
                else -> {
                    result.response(false, s)
                }
            }
        }
    }

    /**
     * After the user confirms, this writes JPEGs for the signed pads, starts an insert or update
     * for every item, stores delivery ids, then reports true. A negative answer reports false and
     * writes nothing.
     */
    fun saveSigned(
        context: Context,
        activity: Activity,
        signature: Bitmap,
        signature2: Bitmap,
        isSigNatured01: Boolean,
        isSigNatured02: Boolean,
        camera01: String,
        camera02: String,
        list: ArrayList<CloseLoadPoJo>,
        result: Contract.CancelSign
    ) {
        DialogCustom().onDialog(
            context,
            false,
            activity.getString(R.string.signature),
            activity.getString(R.string.confirm_saving_signature_image)
        ) { isSigned: Boolean, s: String ->
            when {
                isSigned -> {
                    try {
                        // Unlike addJpgSignatureToGallery, a pad that was not signed falls back
                        // to its camera name rather than an empty string.
                        var nameSig01 = ""; var nameSig02 = ""
                        // For example, a signed first pad and an unsigned second pad give
                        // nameSig01 "EPOD_1_…jpg" and nameSig02 equal to camera02.
                        if (isSigNatured01) {
                            val photo = nameImage(context, "1")
                            nameSig01 = photo.name
                            saveBitmapToJPG(signature, photo)
                        }else{
                            nameSig01 = camera01
                        }
                        if (isSigNatured02) {
                            val photo1 = nameImage(context, "2")
                            nameSig02 = photo1.name
                            saveBitmapToJPG(signature2, photo1)
                        }else{
                            nameSig02 = camera02
                        }
                        Log.d("6asd2ad","$nameSig01 : $nameSig02")
                        for (jo in list){
                            var sig: Signature? = null
                            val query = SimpleSQLiteQuery(RowClose.querySignatureLoad(jo.order_id!!, jo.delivery_id!!))
                            SocDatabase.invoke(context).signatureDao
                                .selectSignature(query)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(object : MaybeObserver<List<Signature>> {
                                    override fun onComplete() {}
                                    override fun onSubscribe(d: Disposable) {}
                                    override fun onSuccess(t: List<Signature>) {

                                        // The insert stores both names unconditionally, each with
                                        // the current date, even when a name is empty.
                                        if (t.isNullOrEmpty()){
                                            sig = Signature(
                                                null,
                                                jo.delivery_id,
                                                jo.order_id,
                                                nameSig01,
                                                ObjectFunction.getDate(),
                                                nameSig02,
                                                ObjectFunction.getDate(),
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                1,
                                                0,
                                                0,
                                                0
                                            )


                                            mDisposable = Observable.fromCallable {
                                                SocDatabase.invoke(context).signatureDao
                                                    .insertSignature(sig!!)
                                            }
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe {}
                                        }else{
                                            val sig01: String
                                            val date01: String
                                            // The image just chosen here wins. A stored non-empty
                                            // image is kept only for a slot that got no new name.
                                            if (nameSig01 == "" && t[0].pic_load != "" && t[0].pic_load != null) {
                                                sig01 = t[0].pic_load!!
                                                date01 = t[0].date_load!!
                                            } else {
                                                sig01 = nameSig01
                                                date01 = ObjectFunction.getDate()
                                            }
                                            val sig02: String
                                            val date02: String
                                            // Same rule for the second slot. A null date_load2
                                            // next to a non-empty pic_load2 throws at the `!!`
                                            // inside this callback.
                                            if (nameSig02 == "" && t[0].pic_load2 != "" && t[0].pic_load2 != null) {
                                                // t[0].pic_load2 is known non-null here because of
                                                // the condition above.
                                                Log.d("as89da2sd6", t[0].pic_load2)
                                                Log.d("as89da2sd6", "")
                                                sig02 = t[0].pic_load2!!
                                                date02 = t[0].date_load2!!
                                            } else {
                                                sig02 = nameSig02
                                                date02 = ObjectFunction.getDate()
                                            }
                                            val query02 = SimpleSQLiteQuery(RowClose.updateSignatureLoad(jo.order_id!!,jo.delivery_id!!,sig01,date01,sig02,date02))
                                            SocDatabase.invoke(context).signatureDao
                                                .updateSignature(query02)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({}, { it.printStackTrace() })
                                        }
                                    }

                                    override fun onError(e: Throwable) {}
                                })
                            // Every item writes the same key, so after the loop the preference
                            // holds the last item's delivery_id. It is written as soon as the
                            // item's lookup has started, before its row is written.
                            val sp = context.getSharedPreferences("epod.soc_epod.PREFERENCE_DELIVERY_ID", Context.MODE_PRIVATE)
                            sp.edit().putInt("epod.soc_epod.delivery_id", jo.delivery_id!!).apply()
                        }
                        // Reported once every lookup has been started, not when the inserts or
                        // updates finish.
                        result.response(true, s)
                    } catch (e: Exception) {
                        // After an exception, result is never called, so the caller receives no
                        // answer. Items already processed keep their started queries and saved
                        // preference.
                        e.printStackTrace()
                    }
                }
                else -> {
                    result.response(false, s)
                }
            }
        }
    }

    /**
     * Callback interfaces for the presenter's results. CancelSign carries the dialog answer and
     * message from cancelSigned and saveSigned, and Path carries the absolute file path from
     * createImageFile.
     */
    interface Contract {
        interface CancelSign {
            fun response(signed: Boolean, message: String)
        }

        interface Path {
            fun response(path: String)
        }

        interface Pad01 {
            fun response(signed: Boolean)
        }

        interface Pad02 {
            fun response(signed: Boolean)
        }
    }
}
