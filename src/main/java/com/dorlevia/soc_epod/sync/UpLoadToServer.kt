/*
 * Collects the records and image files saved on the device and sends them to the server in five
 * steps: signature images, plans, plan pictures, signature records and answers. mainUpLoad chains
 * the steps with concatArray, so each step starts only after the previous one completes, and the
 * first error ends the chain. Each step is an Observable that reads rows through a raw SQL query
 * on SocDatabase, builds a JSON or image body, posts it through DataModule, emits one status
 * string and completes. Network and query errors are rewrapped with the step's method name.
 * Replies for plans and signatures start further database writes that the step does not wait for,
 * and the signature step appends to the shared ObjectFunction.logDeleteArray.
 */
package com.dorlevia.soc_epod.sync

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log

import androidx.sqlite.db.SimpleSQLiteQuery

import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.Answers
import com.dorlevia.soc_epod.connect.reponses.Signature
import com.dorlevia.soc_epod.connect.reponses.sync.AnswersReturn
import com.dorlevia.soc_epod.connect.reponses.sync.ImageReturn
import com.dorlevia.soc_epod.connect.reponses.sync.PlanReturn
import com.dorlevia.soc_epod.connect.reponses.sync.SignatureReturn
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.plan.ImagePlan
import com.dorlevia.soc_epod.database.entity.plan.Plan
import com.dorlevia.soc_epod.database.entity.signature.ResponseImageSignature
import com.dorlevia.soc_epod.database.rowquery.rwSync.RowPlanSync
import com.dorlevia.soc_epod.database.rowquery.rwclose.RowClose
import com.dorlevia.soc_epod.database.rowquery.rwplan.RowPlan
import com.dorlevia.soc_epod.database.rowquery.rwplan.UploadImage
import com.dorlevia.soc_epod.database.rowquery.rwplan.UploadImageSignature
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.view.main.MainContract
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every step builds its queries with SocDatabase(context) and reaches the server through
 * DataModule.instance()!!, which throws if no instance is available.
 */
class UpLoadToServer(private var view: MainContract.View? = null) {

    private  var mDisposables: Disposable? = null

    /**
     * Only sendPlanToServer adds a subscription to this container, so disposing it cancels a plan
     * request still in flight. It does not cancel the other steps' requests, because they are not
     * added here.
     */
    val compositeDisposable = CompositeDisposable()


    /**
     * Returns a cold Observable: nothing is read or sent until it is subscribed, and each new
     * subscription runs all five steps again. The status strings emitted by the steps are only
     * logged. The subscriber receives the single item "success: upload!" and then completion, or
     * one error. That item is delivered on the thread where the last step completed, which is the
     * main thread when the answer request runs.
     */
    fun mainUpLoad(context: Context): Observable<String> {
        // concatArray subscribes to each step only after the previous one completes, so the order
        // below is the order of the requests. The first error is passed to the caller and the
        // remaining steps do not run. Utils.USERDATA.id is parsed when this body runs. A
        // non-integer value throws here, and Observable.create turns that into onError before any
        // upload starts. Disposing the caller's subscription disposes the steps as well.
        return Observable.create(ObservableOnSubscribe<String> { emitter ->
            emitter.setDisposable(Observable.concatArray(
                uploadImageSignature(context),
                uploadPlan(context),
                upLoadImagePlan(context),
                uploadSignature(context, Integer.parseInt(Utils.USERDATA.id)),
                uploadAnswer(context, Integer.parseInt(Utils.USERDATA.id))
            ).subscribeBy(
                onNext = {
                    Log.d("mainUpLoadLog", it.toString())
                },
                onError = {
                    if (!emitter.isDisposed) emitter.onError(it)
                    Log.d("mainUpLoadLog", "error: ${it.message}")
                },
                onComplete = {
                    emitter.onNext("success: upload!")
                    emitter.onComplete()
                    Log.d("mainUpLoadLog", "complete.")
                }
            ))
        })

    }

    // Upload the local plans to the server.
    private fun uploadPlan(context: Context): Observable<String> {
        // Runs the plan read and the plan request as two inner sources, in order. The step emits
        // its own status only after both have completed.
        return Observable.create(ObservableOnSubscribe<String> { emitter ->
            if (!emitter.isDisposed) {
                // The two inner sources share this list: the read fills it, and sendPlanToServer
                // receives the same list reference. concatArray subscribes to the send only after
                // the read completes, and the send reads the list inside its create body, so it
                // sees the filled list. Example: three unsent plans are read, the list holds
                // three, and one request carries three JSON objects.
                val planArrayList = arrayListOf<Plan>()
                // The inner stream emits the plan list and then the send status. Both are only
                // logged here.
                Observable.concatArray(
                    getPlansToUpload(context).filter {
                        // addAll returns true only when the list changed, so an empty result is
                        // filtered out. The send then sees an empty list and completes without a
                        // request.
                        planArrayList.addAll(it)
                    },
                    sendPlanToServer(planArrayList, context)
                ).subscribeBy(
                    onNext = {
                        Log.d("ASfaas855qwf", "onNext: $it")
                    },
                    onError = {
                        Log.d("ASfaas855qwf", "onError: $it")
                        if (!emitter.isDisposed) {
                            // An error from the query or from the request ends this step and,
                            // through concatArray in mainUpLoad, the rest of the upload.
                            emitter.onError(it)
                        }
                    },
                    onComplete = {
                        emitter.onNext("success: uploadPlan")
                        emitter.onComplete()
                        Log.d("ASfaas855qwf", "onComplete: ")
                    }
                )
            }

        })

    }

    /**
     * Reads every row that RowPlanSync.queryPlan selects in one blocking call on an io thread. It
     * emits that result as a single list and then completes.
     */
    fun getPlansToUpload(context: Context): Observable<List<Plan>> {
        // The query object is built when this method is called, but the database read waits until
        // the Observable is subscribed.
        val query = SimpleSQLiteQuery(RowPlanSync.queryPlan())
        return Observable.create(ObservableOnSubscribe<List<Plan>> {
            if (!it.isDisposed) {
                it.onNext(
                    SocDatabase(context).planDao.allPlanBlocking(query)
                )

                it.onComplete()
            }


        }).subscribeOn(Schedulers.io())
    }

    /**
     * Serializes the given plans into a body of the form {"data":[...]} and posts it with the
     * parsed user id as the first argument. The create body runs on an io thread at subscription,
     * and the reply is observed on the main thread. For each id the server returns, the local row
     * is updated with RowPlan.upDatePlan, and then the status is emitted. The request's own
     * completion completes the step.
     */
    fun sendPlanToServer(t: List<Plan>, context: Context): Observable<String> {

        return Observable.create(ObservableOnSubscribe<String> {
            if (!it.isDisposed) {

                var jsonObject = JSONObject()
                val jsonArray = JSONArray()
                var dataObject: JSONObject
                // Whenever the array is non-empty, userId was parsed before the first object was
                // added. A request is therefore never posted with the initial 0.
                var userId = 0
                // Used as the next index for jsonArray.put, so it always equals the array length.
                var count = 0
                // Any exception stops the loop and is only printed. Plans serialized before it are
                // still sent. Example: if the third of five plans fails, the request carries the
                // first two.
                try {
                    for (item in t) {
                        dataObject = JSONObject()
                        dataObject.put("id", item.id)
                        dataObject.put("delivery_date", item.delivery_date)
                        dataObject.put("vehicle_id", item.vehicle_id)
                        dataObject.put("vehicle_name", item.vehicle_name)
                        dataObject.put("delivery_id", item.delivery_id)
                        dataObject.put("delivery_no", item.id)
                        dataObject.put("delivery_no", item.delivery_no)
                        dataObject.put("order_id", item.order_id)
                        dataObject.put("customer_code", item.customer_code)
                        dataObject.put("customer_name", item.customer_name)
                        dataObject.put("plan_seq", item.plan_seq)
                        dataObject.put("plan_in", item.plan_in)
                        dataObject.put("plan_out", item.plan_out)
                        dataObject.put("activity_type", item.activity_type)
                        dataObject.put("actual_seq", item.actual_seq)
                        dataObject.put("actual_lat", item.actual_lat)
                        dataObject.put("actual_lon", item.actual_lon)
                        dataObject.put("time_actual_in", item.time_actual_in)
                        dataObject.put("time_actual_out", item.time_actual_out)
                        dataObject.put("time_begin", item.time_begin)
                        dataObject.put("time_end", item.time_end)
                        dataObject.put("signature", item.signature)
                        dataObject.put("is_scanned", item.is_scanned)
                        dataObject.put("is_save", item.is_save)
                        dataObject.put("comment", item.comment)
                        dataObject.put("picture1", item.picture1)
                        dataObject.put("picture2", item.picture2)
                        dataObject.put("picture3", item.picture3)
                        dataObject.put("driver_id", item.driver_id)
                        dataObject.put("driver_code", item.driver_code)
                        dataObject.put("driver_name", item.driver_name)
                        dataObject.put("modified_date", item.modified_date)
                        dataObject.put("trash", item.trash)

                        Log.d("AS9d3asd8", Utils.USERDATA.id)
                        // USERDATA.id is parsed again for each plan and gives the same value each
                        // time. A non-numeric id throws NumberFormatException before that plan is
                        // added, and the catch below absorbs it.
                        userId = Integer.parseInt(Utils.USERDATA.id)
                        jsonArray.put(count, dataObject)
                        count++

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The server receives the plans wrapped under the single key "data".
                jsonObject.put("data", jsonArray)
                Log.d("ASd6asd", jsonArray.toString())
                // With no plans serialized, the step emits its status and completes without
                // contacting the server.
                if (jsonArray.length() > 0) {
                    val jsonParams = jsonObject.toString()
                    val body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        jsonParams
                    )
                    // The request runs on io and its reply is handled on the main thread. The
                    // subscription is kept in compositeDisposable.
                    val mDisposable = DataModule.instance()!!.upLoadPlan(
                        userId,
                        body
                    )
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<PlanReturn>() {
                            // The request's completion, which follows the reply, ends the step
                            // after onNext has emitted the status.
                            override fun onComplete() {
                                it.onComplete()
                            }

                            // Inside this object the reply is t, and "it" still refers to the
                            // step's emitter.
                            override fun onNext(t: PlanReturn) {
                                Log.d("callBackService", "upLoadPlan: ${t.isSuccessful}")
                                // Each entry in t.data and its id must be non-null, or !! throws
                                // inside this main-thread callback. Each row update runs on io
                                // without being awaited, so the status below is emitted before the
                                // updates finish.
                                if (t.isSuccessful) {
                                    for (item in t.data) {
                                        val query =
                                            SimpleSQLiteQuery(RowPlan.upDatePlan(item!!.id!!))
                                        SocDatabase(context).pickupDao.upDateJob(query)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread()).subscribe {}
                                    }
                                    Log.d("ASdasda", "uploadPlan")
                                    it.onNext("success: sendPlanToServer")
                                } else {
                                    it.onNext("success: sendPlanToServer")
                                    Log.d("ASdasda", "uploadPlan")
                                }
                            }

                            // Only the message of the cause is kept. Example: a network failure
                            // with message m reaches the caller as Throwable("UPLOAD: fun ->
                            // sendPlanToServer() : m"), without the original exception.
                            override fun onError(t: Throwable) {
                                Log.d("AS855dasd", t.message + "1")
                                if (!it.isDisposed) {
                                    it.onError(Throwable("UPLOAD: fun -> sendPlanToServer() : ${t.message}"))
                                }
                            }


                        })
                    compositeDisposable.add(mDisposable)
                } else {
                    it.onNext("success: sendPlanToServer")
                    it.onComplete()
                }


            }

        }).subscribeOn(Schedulers.io())

    }

    // Marks a signature as uploaded once the server has accepted it.
    fun updateSignature(context: Context, id: Int) {
        Log.d("ASd3asd", "" + id)
        // The SQL comes from RowClose.updateSignatureLastUpload(id) and runs on io without being
        // awaited, so this method returns before the row changes.
        val query = SimpleSQLiteQuery(RowClose.updateSignatureLastUpload(id))
        Log.d("ASd3asd", "" + RowClose.updateSignatureLastUpload(id))

        // The try catches only exceptions thrown while building or subscribing. It does not catch
        // errors from the update itself.
        try {
            SocDatabase(context).signatureDao.updateSignature(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {}

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    // Upload the signature records to the server.
    fun uploadSignature(context: Context, driverId: Int): Observable<String> {
        // Reads signature rows through a Maybe. A non-empty list is posted once, with driverId as
        // the first argument. A null or empty list completes the step without a request, and a
        // Maybe that ends without a value completes it through onComplete. The reply is handled on
        // the main thread.
        return Observable.create(ObservableOnSubscribe<String> {
            if (!it.isDisposed) {
                val query = SimpleSQLiteQuery(RowPlanSync.querySignature())
                SocDatabase(context).planDao.allSignature(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<Signature>> {
                        override fun onSuccess(objects: List<Signature>) {
                            var jsonObject = JSONObject()
                            val jsonArray = JSONArray()
                            var dataObject: JSONObject
                            var count = 0

                            if (!objects.isNullOrEmpty()) {
                                for (item in objects) {
                                    Log.d("ASd96asd", item.pic_load)
                                    dataObject = JSONObject()
                                    // Each signature row becomes one JSON object with sixteen
                                    // fields: ids, four picture names with their dates, the
                                    // customer name and four status values.
                                    dataObject.put("id", item.id)
                                    dataObject.put("delivery_id", item.delivery_id)
                                    dataObject.put("order_id", item.order_id)
                                    dataObject.put("pic_load", item.pic_load)
                                    dataObject.put("date_load", item.date_load)
                                    dataObject.put("pic_load2", item.pic_load2)
                                    dataObject.put("date_load2", item.date_load2)
                                    dataObject.put("pic_unload", item.pic_unload)
                                    dataObject.put("date_unload", item.date_unload)
                                    dataObject.put("pic_unload2", item.pic_unload2)
                                    dataObject.put("date_unload2", item.date_unload2)
                                    dataObject.put("customer_name", item.customer_name)
                                    dataObject.put("status_load", item.status_load)
                                    dataObject.put("status_unload", item.status_unload)
                                    dataObject.put("status_answer", item.status_answer)
                                    dataObject.put("status_upload", item.status_upload)
                                    jsonArray.put(count, dataObject)
                                    count++


                                }

                                // As in sendPlanToServer, the rows are wrapped under the key
                                // "data".
                                jsonObject.put("data", jsonArray)
                                Log.d("ASd56asd", jsonObject.toString())
                                val jsonParams: String = jsonObject.toString()

                                val body = RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"),
                                    jsonParams
                                )
                                Log.d("asd9asd", "" + body.toString())

                                // Posted on io. The reply and any error are handled on the main
                                // thread.
                                DataModule.instance()!!.upLoadSignature(
                                    driverId,
                                    body
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(object :
                                        DisposableObserver<SignatureReturn>() {
                                        override fun onNext(t: SignatureReturn) {

                                            Log.d(
                                                "callBackService",
                                                "SignatureReturn: ${t.isSuccessful}"
                                            )
                                            // An accepted reply must carry non-null data and
                                            // data_fail lists, or !! throws in this callback. Each
                                            // entry in data is marked uploaded locally through
                                            // updateSignature.
                                            if (t.isSuccessful) {
                                                for (single in t.data!!) {
                                                    updateSignature(context, single.id)

                                                }
                                                // Each rejected entry is inserted into the
                                                // log-delete table on io without being awaited. The
                                                // whole list is then appended to the shared
                                                // ObjectFunction.logDeleteArray. This method only
                                                // appends to that list, so entries from repeated
                                                // uploads add up there.
                                                for (failed in t.data_fail!!) {
                                                    Log.d("AS9d8asd", "" + failed.delivery_id)
                                                        Observable.fromCallable {
                                                            SocDatabase(context).logDeleteDao.insertLogDelete(
                                                                failed
                                                            )
                                                        }
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(
                                                            AndroidSchedulers.mainThread()
                                                        ).subscribe {}

                                                }
                                                ObjectFunction.logDeleteArray.addAll(t.data_fail)

                                                // The step emits and completes here, as soon as the
                                                // local writes have been started. It does not wait
                                                // for them to finish.
                                                it.onNext("success: uploadSignature")
                                                it.onComplete()
                                                Log.d(
                                                    "as84sad2",
                                                    "! ${ObjectFunction.logDeleteArray.size}"
                                                )
                                            } else {
                                                it.onNext("success: uploadSignature")
                                                it.onComplete()
                                            }
                                        }

                                        // Wraps the request error with this method's name. Only
                                        // the message of the cause is carried over.
                                        override fun onError(t: Throwable) {
                                            if (!it.isDisposed) {
                                                it.onError(Throwable("UPLOAD: fun -> uploadSignature() : ${t.message}"))
                                            }

                                            Log.d("AS855dasd", t.message + "2")

                                        }

                                        // The request's completion is ignored, because the step
                                        // already completed from onNext.
                                        override fun onComplete() {}
                                    })


                            } else {
                                it.onNext("success: uploadSignature")
                                it.onComplete()
                            }

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        // Runs when the Maybe finishes with no value. The step then completes with
                        // no request and no status item.
                        override fun onComplete() {
                            it.onComplete()
                        }

                        // A query failure is rewrapped with the method name and, through
                        // concatArray, stops the remaining steps.
                        override fun onError(e: Throwable) {
                            Log.d("AS855dasd", e.message + "3")
                            if (!it.isDisposed) {
                                it.onError(Throwable("UPLOAD: fun -> uploadSignature() : ${e.message}"))
                            }

                        }

                    })


            }

        })
    }

    /**
     * Returns a Gson whose Date fields use the pattern "M/d/yy hh:mm a": month, day, two-digit
     * year, then a 12-hour time with an AM/PM marker. In this class it is used only to log the
     * answer request body.
     */
    fun getGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setDateFormat("M/d/yy hh:mm a")
        return gsonBuilder.create()

    }

    // Upload the answers to the server.
    fun uploadAnswer(context: Context, driverId: Int): Observable<String> {

        // Reads answer rows through a Maybe. A non-empty list is sent in one request with driverId
        // as the first argument, and the reply is handled on the main thread. An empty list, or a
        // Maybe with no value, completes the step without a request.
        return Observable.create(ObservableOnSubscribe<String> {
            if (!it.isDisposed) {
                val query = SimpleSQLiteQuery(RowPlanSync.queryAnswer())
                SocDatabase(context).planDao.allAnswer(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<Answers>> {
                        override fun onSuccess(objects: List<Answers>) {

                            var jsonObject = JSONObject()
                            val jsonArray = JSONArray()
                            var dataObject: JSONObject
                            var count = 0

                            // Each answer row becomes one JSON object with eight fields: delivery,
                            // order, question and answer ids, the remark, two timestamps and the
                            // trash flag.
                            if (objects.isNotEmpty()) {
                                Log.d("as8dasd5", "" + objects.size)

                                for (item in objects) {
                                    dataObject = JSONObject()
                                    dataObject.put("delivery_id", item.delivery_id)
                                    dataObject.put("order_id", item.order_id)
                                    dataObject.put("question_id", item.question_id)
                                    dataObject.put("answer_id", item.answer_id)
                                    dataObject.put("remark", item.remark)
                                    dataObject.put("created_at", item.created_at)
                                    dataObject.put("updated_at", item.updated_at)
                                    dataObject.put("trash", item.trash)

                                    jsonArray.put(count, dataObject)
                                    count++

                                }

                                // The rows are wrapped under the key "data", as in the other JSON
                                // uploads.
                                jsonObject.put("data", jsonArray)
                                Log.d("a9a20as8da", jsonObject.toString())
                                if (jsonArray.length() > 0) {
                                    val jsonParams: String = jsonObject.toString()
                                    val body = RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8"),
                                        jsonParams
                                    )
                                    // This log serializes the RequestBody object with the Gson
                                    // above, not the JSON string that is sent.
                                    Log.d("a9a20as8da", getGson().toJson(body))
                                    DataModule.instance()!!.upLoadAnswer(
                                        driverId,
                                        body
                                    )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(object :
                                            DisposableObserver<AnswersReturn>() {
                                            // The step emits its status and completes for a reply
                                            // with either value of isSuccessful.
                                            override fun onNext(t: AnswersReturn) {
                                                Log.d(
                                                    "callBackService",
                                                    "upLoadAnswer: ${t.isSuccessful}"
                                                )
                                                if (t.isSuccessful) {
                                                    it.onNext("success: uploadAnswer")
                                                    it.onComplete()
                                                } else {
                                                    it.onNext("success: uploadAnswer")
                                                    it.onComplete()
                                                }

                                            }

                                            // Wraps the request error with this method's name.
                                            // Only the message of the cause is kept.
                                            override fun onError(t: Throwable) {
                                                if (!it.isDisposed) {
                                                    it.onError(Throwable("UPLOAD: fun -> uploadAnswer() : ${t.message}"))
                                                }

                                                Log.d("AS855dasd", t.message + "4")

                                            }

                                            // The request's completion is ignored, because onNext
                                            // has already completed the step.
                                            override fun onComplete() {}
                                        })


                                } else {
                                    it.onNext("success: uploadAnswer")
                                    it.onComplete()
                                }

                            } else {
                                it.onNext("success: uploadAnswer")
                                it.onComplete()
                            }

                        }

                        override fun onSubscribe(d: Disposable) {}

                        // Runs when the Maybe finishes with no value. The step then completes with
                        // no request and no status item.
                        override fun onComplete() {
                            it.onComplete()
                        }

                        // A query failure is rewrapped with the method name and ends the upload
                        // chain.
                        override fun onError(e: Throwable) {
                            Log.d("AS855dasd", e.message + "5")
                            if (!it.isDisposed) {
                                it.onError(Throwable("UPLOAD: fun -> uploadAnswer() : ${e.message}"))
                            }
                        }

                    })
            }

        })


    }

    // Upload the signature images to the server.
    @SuppressLint("CheckResult", "SimpleDateFormat")
    fun uploadImageSignature(context: Context): Observable<String> {
        // The create body runs on io. It reads signature rows and turns each signature file that
        // can be decoded into a Base64 JPEG data URL. All of them are posted in one request with a
        // 20-second timeout. Each row can supply up to four images, from pic_load, pic_load2,
        // pic_unload and pic_unload2.
        return Observable.create(ObservableOnSubscribe<String> {
            if (!it.isDisposed) {
                // The try covers only the synchronous setup. The query result (on io) and the
                // network reply (on the main thread) are handled later in callbacks, so exceptions
                // thrown there are not caught by it.
                try {
                    // These variables hold only the latest encoded image. The values that are sent
                    // are the Data entries added to uploadImage.
                    var imageBytes1: ByteArray
                    var imageBytes2: ByteArray
                    var imageBytes3: ByteArray
                    var imageBytes4: ByteArray
                    // Collects one Data entry per decoded file across all rows, in row order and
                    // then field order. Example: two rows with two readable files each give four
                    // entries.
                    var uploadImage: ArrayList<UploadImageSignature.Data> = arrayListOf()

                    Log.d("ASda9das", "111111")
                    var encodedImagePic1: String? = null
                    var encodedImagePic2: String? = null
                    var encodedImagePic3: String? = null
                    var encodedImagePic4: String? = null

                    val query = SimpleSQLiteQuery(RowPlanSync.queryImageSignature())
                    // The rows are handled on io, so the images are decoded and encoded off the
                    // main thread.
                    SocDatabase(context).planDao.imageSignature(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribeWith(object : MaybeObserver<List<ResponseImageSignature>> {
                            override fun onSuccess(objects: List<ResponseImageSignature>) {
                                Log.d("ASd6as3d2asd", "" + objects.size)
                                if (!objects.isNullOrEmpty()) {
                                    for (item in objects) {
                                        // Only an exact empty string skips this field. The file
                                        // name is looked up under the app's external "Signature"
                                        // folder.
                                        if (item.pic_load != "") {
                                            val file =
                                                File("${context.getExternalFilesDir("Signature")}/${item.pic_load}")
                                            Log.d("Asd2asd", file.name)
                                            val path = file.absolutePath

                                            if (path != "") {
                                                // decodeFile returns null when the file is missing
                                                // or is not a readable image, and let then skips the
                                                // field without an error.
                                                val bmp = BitmapFactory.decodeFile(path)
                                                val baos =
                                                    ByteArrayOutputStream()
                                                // Inside this let, "it" is the bitmap. Outside it,
                                                // "it" is the step's emitter.
                                                bmp?.let {
                                                    // The image is re-encoded as JPEG at quality 70,
                                                    // whatever format the file had. Base64.DEFAULT wraps
                                                    // long output into lines. The result is prefixed
                                                    // with a "data:image/jpeg;base64," header.
                                                    it.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                                                    imageBytes1 = baos.toByteArray()
                                                    encodedImagePic1 =
                                                        Base64.encodeToString(
                                                            imageBytes1,
                                                            Base64.DEFAULT
                                                        )
                                                    // item.id and item.pic_load must be non-null here,
                                                    // or !! throws. The throw happens in an io-thread
                                                    // callback, outside the try around this method.
                                                    val data = UploadImageSignature.Data(
                                                        item.id!!,
                                                        item.pic_load!!,
                                                        "data:image/jpeg;base64,${encodedImagePic1}"
                                                    )
                                                    uploadImage.add(data)
                                                }
                                            }
                                        }

                                        // The second load signature goes through the same steps.
                                        // Each field is handled on its own, so a row can add zero
                                        // to four images.
                                        if (item.pic_load2 != "") {
                                            val file =
                                                File("${context.getExternalFilesDir("Signature")}/${item.pic_load2}")
                                            val path = file.absolutePath

                                            if (path != "") {
                                                val bmp = BitmapFactory.decodeFile(path)

                                                bmp?.let {
                                                    val baos =
                                                        ByteArrayOutputStream()
                                                    it.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                                                    imageBytes2 = baos.toByteArray()
                                                    encodedImagePic2 =
                                                        Base64.encodeToString(
                                                            imageBytes2,
                                                            Base64.DEFAULT
                                                        )
                                                    val data = UploadImageSignature.Data(
                                                        item.id!!,
                                                        item.pic_load2!!,
                                                        "data:image/jpeg;base64,${encodedImagePic2}"
                                                    )
                                                    uploadImage.add(data)

                                                }
                                            }
                                        }

                                        // The unload signature uses the same lookup and encoding
                                        // as the load signatures.
                                        if (item.pic_unload != "") {
                                            val file =
                                                File("${context.getExternalFilesDir("Signature")}/${item.pic_unload}")
                                            val path = file.absolutePath

                                            if (path != "") {
                                                val bmp = BitmapFactory.decodeFile(path)

                                                bmp?.let {
                                                    val baos =
                                                        ByteArrayOutputStream()
                                                    it.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                                                    imageBytes3 = baos.toByteArray()
                                                    encodedImagePic3 =
                                                        Base64.encodeToString(
                                                            imageBytes3,
                                                            Base64.DEFAULT
                                                        )
                                                    val data = UploadImageSignature.Data(
                                                        item.id!!,
                                                        item.pic_unload!!,
                                                        "data:image/jpeg;base64,${encodedImagePic3}"
                                                    )
                                                    uploadImage.add(data)

                                                }
                                            }
                                        }

                                        // The second unload signature is the last of the four
                                        // fields checked for each row.
                                        if (item.pic_unload2 != "") {
                                            val file =
                                                File("${context.getExternalFilesDir("Signature")}/${item.pic_unload2}")
                                            val path = file.absolutePath

                                            if (path != "") {
                                                val bmp = BitmapFactory.decodeFile(path)

                                                bmp?.let {
                                                    val baos =
                                                        ByteArrayOutputStream()
                                                    it.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                                                    imageBytes4 = baos.toByteArray()
                                                    encodedImagePic4 =
                                                        Base64.encodeToString(
                                                            imageBytes4,
                                                            Base64.DEFAULT
                                                        )
                                                    val data = UploadImageSignature.Data(
                                                        item.id!!,
                                                        item.pic_unload2!!,
                                                        "data:image/jpeg;base64,${encodedImagePic4}"
                                                    )
                                                    uploadImage.add(data)

                                                }
                                            }
                                        }

                                    }

                                    // All collected images are sent in a single request.
                                    DataModule.instance()!!.upLoadImageSignature(
                                        UploadImageSignature(
                                            data = uploadImage
                                        )
                                    ).subscribeOn(Schedulers.io())
                                        .timeout(
                                            20,
                                            TimeUnit.SECONDS
                                        )
                                        .observeOn(
                                            AndroidSchedulers.mainThread()
                                        )
                                        .subscribeWith(object :
                                            DisposableObserver<ImageReturn>() {
                                            // The step emits its status and completes for a reply
                                            // with either value of isSuccessful.
                                            override fun onNext(t: ImageReturn) {
                                                Log.d(
                                                    "callBackService",
                                                    "UploadImageSignature: 1 ${t.isSuccessful}"
                                                )
                                                if (t.isSuccessful) {
                                                    it.onNext("success: uploadImageSignature")
                                                    it.onComplete()
                                                } else {
                                                    it.onNext("success: uploadImageSignature")
                                                    it.onComplete()
                                                }
                                            }

                                            // A reply slower than 20 seconds arrives here as a
                                            // TimeoutException. Because this is the first step,
                                            // that error stops mainUpLoad before any plan is sent.
                                            override fun onError(t: Throwable) {
                                                Log.d("AS855dasd", t.message + "6")
                                                if (!it.isDisposed) {
                                                    it.onError(Throwable("UPLOAD: fun -> uploadImageSignature() : ${t.message}"))
                                                }

                                            }

                                            override fun onComplete() {}
                                        })
                                } else {
                                    // With no rows, no file is read and no request is made.
                                    Log.d("callBackService", "UploadImageSignature: true ")
                                    it.onNext("success: uploadImageSignature")
                                    it.onComplete()
                                }
                            }

                            override fun onSubscribe(d: Disposable) {}
                            // A Maybe that ends without a value completes the step with no request
                            // and no status item.
                            override fun onComplete() {
                                it.onComplete()
                            }

                            // A query failure is rewrapped with the method name and ends the
                            // upload chain.
                            override fun onError(e: Throwable) {
                                Log.d("AS855dasd", e.message + "7")
                                if (!it.isDisposed) {
                                    it.onError(Throwable("UPLOAD: fun -> uploadImageSignature() : ${e.message}"))
                                }

                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }).subscribeOn(Schedulers.io())
    }

    // Upload the plan pictures to the server.
    @SuppressLint("CheckResult")
    fun upLoadImagePlan(context: Context): Observable<String> {
        // Follows the same flow as uploadImageSignature, but reads plan rows, looks in the
        // external "Pictures" folder and handles picture1 to picture3. It passes item.id and the
        // file name to Data without !!. The create here has no subscribeOn of its own, so it runs
        // on the subscribing thread, while the query and image encoding run on io.
        return Observable.create(ObservableOnSubscribe<String> {
            if (!it.isDisposed) {
                // The try covers only building and subscribing the query. Exceptions thrown later
                // in the callbacks on the io and main threads are outside it.
                try {
                    // Each variable holds only the latest image. The request is built from
                    // uploadImage.
                    var imageBytes1: ByteArray
                    var imageBytes2: ByteArray
                    var imageBytes3: ByteArray
                    var encodedImagePic1: String? = null
                    var encodedImagePic2: String? = null
                    var encodedImagePic3: String? = null
                    // One entry per decoded picture across all rows. Example: three rows with one
                    // readable picture each give three entries.
                    var uploadImage: ArrayList<UploadImage.Data> = arrayListOf()

                    val query = SimpleSQLiteQuery(RowPlanSync.queryImagePlan())
                    // The 20-second timeout applies to the database read, so a slower query fails
                    // the step with a TimeoutException.
                    SocDatabase(context).planDao.imagePlan(query)
                        .subscribeOn(Schedulers.io())
                        .timeout(
                            20,
                            TimeUnit.SECONDS
                        )
                        // handled on io, so the images are decoded and encoded off the main thread
                        .observeOn(
                            Schedulers.io()
                        )
                        .subscribeWith(object : MaybeObserver<List<ImagePlan>> {
                            override fun onSuccess(objects: List<ImagePlan>) {
                                if (!objects.isNullOrEmpty()) {
                                    for (item in objects) {
                                        // An empty picture1 name is skipped. A missing or
                                        // unreadable file gives a null bitmap and is skipped too.
                                        if (item.picture1 != "") {
                                            val file =
                                                File("${context.getExternalFilesDir("Pictures")}/${item.picture1}")
                                            val path = file.absolutePath
                                            if (path != "") {
                                                val bmp = BitmapFactory.decodeFile(path)
                                                bmp?.let {

                                                    Log.d("ASd6asd", it.toString())
                                                    val baos =
                                                        ByteArrayOutputStream()
                                                    // The same JPEG quality 70 and Base64 data-URL
                                                    // encoding is used as for signatures.
                                                    it.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                                                    imageBytes1 = baos.toByteArray()
                                                    encodedImagePic1 =
                                                        Base64.encodeToString(
                                                            imageBytes1,
                                                            Base64.DEFAULT
                                                        )
                                                    val data = UploadImage.Data(
                                                        item.id,
                                                        item.picture1,
                                                        "data:image/jpeg;base64,${encodedImagePic1}"
                                                    )
                                                    uploadImage.add(data)

                                                }
                                            }
                                        }

                                        // picture2 is handled on its own, so a row can add zero to
                                        // three pictures.
                                        if (item.picture2 != "") {
                                            val file =
                                                File("${context.getExternalFilesDir("Pictures")}/${item.picture2}")
                                            val path = file.absolutePath
                                            if (path != "") {
                                                val bmp = BitmapFactory.decodeFile(path)
                                                bmp?.let {
                                                    Log.d("ASd6asd", it.toString())
                                                    val baos =
                                                        ByteArrayOutputStream()
                                                    it.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                                                    imageBytes2 = baos.toByteArray()
                                                    encodedImagePic2 =
                                                        Base64.encodeToString(
                                                            imageBytes2,
                                                            Base64.DEFAULT
                                                        )
                                                    val data = UploadImage.Data(
                                                        item.id,
                                                        item.picture2,
                                                        "data:image/jpeg;base64,${encodedImagePic2}"
                                                    )
                                                    uploadImage.add(data)


                                                }
                                            }
                                        }

                                        // picture3 is the last field checked for each row.
                                        if (item.picture3 != "") {
                                            val file =
                                                File("${context.getExternalFilesDir("Pictures")}/${item.picture3}")
                                            val path = file.absolutePath
                                            if (path != "") {
                                                val bmp = BitmapFactory.decodeFile(path)
                                                bmp?.let {
                                                    Log.d("ASd6asd", it.toString())
                                                    val baos =
                                                        ByteArrayOutputStream()
                                                    it.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                                                    imageBytes3 = baos.toByteArray()
                                                    encodedImagePic3 =
                                                        Base64.encodeToString(
                                                            imageBytes3,
                                                            Base64.DEFAULT
                                                        )
                                                    val data = UploadImage.Data(
                                                        item.id,
                                                        item.picture3,
                                                        "data:image/jpeg;base64,${encodedImagePic3}"
                                                    )
                                                    uploadImage.add(data)

                                                }
                                            }
                                        }


                                    }

                                    // All pictures from all rows go in one request, which has its
                                    // own 20-second timeout. The request is sent even when no file
                                    // could be decoded, and then its data list is empty.
                                    DataModule.instance()!!.upLoadImage(
                                        UploadImage(
                                            uploadImage
                                        )
                                    ).subscribeOn(Schedulers.io())
                                        .timeout(
                                            20,
                                            TimeUnit.SECONDS
                                        )
                                        .observeOn(
                                            AndroidSchedulers.mainThread()
                                        )
                                        .subscribeWith(object :
                                            DisposableObserver<ImageReturn>() {
                                            // The step emits its status and completes for a reply
                                            // with either value of isSuccessful.
                                            override fun onNext(t: ImageReturn) {
                                                Log.d("callBackService", "UploadImage: ${t.isSuccessful}")

                                                if (t.isSuccessful) {
                                                    it.onNext("success: upLoadImagePlan")
                                                    it.onComplete()
                                                } else {
                                                    it.onNext("success: upLoadImagePlan")
                                                    it.onComplete()
                                                }

                                            }

                                            // Request errors, including a timeout, are rewrapped
                                            // with this method's name. Only the message of the
                                            // cause is kept.
                                            override fun onError(t: Throwable) {
                                                if (!it.isDisposed) {
                                                    it.onError(Throwable("UPLOAD: fun -> upLoadImagePlan() : ${t.message}"))
                                                }

                                                Log.d("AS855dasd", t.message + "8")

                                            }


                                            override fun onComplete() {}
                                        })
                                } else {

                                    // With no rows, no file is read and no request is made.
                                    Log.d("callBackService", "UploadImage: true")
                                    it.onNext("success: upLoadImagePlan")
                                    it.onComplete()
                                }
                            }

                            override fun onSubscribe(d: Disposable) {}
                            // A Maybe that ends without a value completes the step with no request
                            // and no status item.
                            override fun onComplete() {
                                it.onComplete()
                            }

                            // Query errors, including the 20-second query timeout, are rewrapped
                            // here and stop the remaining steps of mainUpLoad.
                            override fun onError(e: Throwable) {
                                Log.d("AS855dasd", e.message + "9")
                                if (!it.isDisposed) {
                                    it.onError(Throwable("UPLOAD: fun -> upLoadImagePlan() : ${e.message}"))
                                }

                            }
                        })

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })

    }


}
