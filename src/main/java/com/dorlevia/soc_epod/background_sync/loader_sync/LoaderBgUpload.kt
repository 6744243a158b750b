/*
 * Uploads one delivery's locally stored data to the server as a chain of RxJava stages that
 * mainUpLoad runs strictly one after another. Each stage reads rows for the delivery from
 * SocDatabase, using SQL text from QuerySyncBackground. It turns them into a JSON body or a list
 * of base64 JPEG images read from app files, and posts the result through DataModule. Each stage
 * emits one "success: ..." string and completes whether or not the server reports success, and it
 * passes errors on so the chain stops. After an accepted plan or signature upload, the returned
 * ids are written back to the database through queries that are not awaited. Failed signature
 * entries go both to a log table and to the shared ObjectFunction.logDeleteArray.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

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
import com.dorlevia.soc_epod.database.rowquery.rwclose.RowClose
import com.dorlevia.soc_epod.database.rowquery.rwplan.RowPlan
import com.dorlevia.soc_epod.database.rowquery.rwplan.UploadImage
import com.dorlevia.soc_epod.database.rowquery.rwplan.UploadImageSignature
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.Utils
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
 * Keeps no per-delivery state between calls. Each stage opens its own SocDatabase(context) and
 * reads the rows afresh, and the user id comes from Utils.USERDATA at the time a stage runs.
 */
class LoaderBgUpload {
    /**
     * Only sendPlanToServer adds to this. Nothing in the class clears or disposes it, so the plan
     * requests' disposables stay here for as long as the instance lives.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Runs the full upload for one delivery, in this order: signature images, plan rows, plan
     * images, signature rows, then its answers.
     */
    fun mainUpLoad(context: Context, delivery_id: Int): Observable<String> {
        // concatArray runs the five stages strictly in this order, starting each one only after
        // the previous one completes. The first error stops the chain: later stages never run and
        // the error is passed on. Per-stage messages are only logged; the returned Observable
        // emits a single "success: upload!" after all five complete. Utils.USERDATA.id.toInt() is
        // evaluated when this block runs. A non-numeric id throws here, and Observable.create
        // delivers that as onError. Disposing the returned Observable disposes the stages.
        return Observable.create { emitter ->
            emitter.setDisposable(Observable.concatArray(
                uploadImageSignature(context, delivery_id),
                uploadPlan(context, delivery_id),
                upLoadImagePlan(context, delivery_id),
                uploadSignature(context, Utils.USERDATA.id.toInt(), delivery_id),
                uploadAnswer(context, Utils.USERDATA.id.toInt(), delivery_id)
            ).subscribeBy(
                onNext = {
                    Log.d("mainUpLoadLog", it)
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
        }
    }

    /**
     * upload
     * */
    private fun uploadPlan(context: Context, delivery_id: Int): Observable<String> {
        // Wraps getPlan and sendPlanToServer so the plan stage emits one success message, and
        // completes only after the upload finishes. Errors from either part are passed on.
        return Observable.create { emitter ->
            if (!emitter.isDisposed) {
                // sendPlanToServer receives this same list object rather than a copy. Rows that
                // the filter adds while getPlan runs are therefore visible to it when its own
                // block runs later.
                val t = mutableListOf<Plan>()
                // sendPlanToServer(t, context) is built here, but its create block runs only after
                // getPlan completes, because concatArray subscribes to its sources one at a time.
                // By then t holds the plans copied in by the filter. Subscribing to
                // sendPlanToServer any earlier would send an empty list.
                Observable.concatArray(
                    getPlan(context, delivery_id).filter {
                        // addAll returns true only if the list changed, so the filter also decides
                        // whether the plan list is passed downstream. For example, three plans
                        // give true and the list passes on to the log. An empty result gives false
                        // and is dropped, and sendPlanToServer then finds t empty and reports
                        // success without a request.
                        t.addAll(it)
                    },
                    sendPlanToServer(t, context)
                )
                    .subscribeBy(
                        onNext = {
                            Log.d("UpLoadPlan", "onNext: $it")
                        },
                        onError = {
                            Log.d("UpLoadPlan", "onError: $it")
                            if (!emitter.isDisposed) {
                                // An error from either the read or the send reaches mainUpLoad
                                // here. The plan image, signature row and answer stages then never
                                // run.
                                emitter.onError(it)
                            }
                        },
                        onComplete = {
                            emitter.onNext("success: uploadPlan")
                            emitter.onComplete()
                            Log.d("UpLoadPlan", "onComplete: ")
                        }
                    )
            }
        }
    }

    /**
     * Emits the whole query result as one list and then completes. subscribeOn(io) moves the
     * blocking Room read off the thread that subscribes, which can be the main thread.
     */
    fun getPlan(
        context: Context,
        delivery_id: Int
    ): Observable<List<Plan>> {
        // The SQL text is built when getPlan is called, which is inside uploadPlan's create block,
        // and not later when the Observable is subscribed.
        val query = SimpleSQLiteQuery(QuerySyncBackground.queryPlan(delivery_id))
        return Observable.create<List<Plan>> { emitter ->
            if (!emitter.isDisposed) {
                // Any exception thrown by this blocking query escapes the create block, and
                // Observable.create delivers it to the subscriber as onError. uploadPlan then
                // fails the stage.
                val plans =
                    SocDatabase(context).planDao.allPlanBlocking(query)
                emitter.onNext(plans)
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Serialises each Plan in t into {"data": [...]} and posts it with the user id as token. With
     * no rows it emits its message and completes without a request. With a response it emits once,
     * and the stage completes only when the request Observable itself completes, which happens on
     * the main thread.
     */
    fun sendPlanToServer(t: List<Plan>, context: Context): Observable<String> {
        return Observable.create<String> { emitter ->
            if (!emitter.isDisposed) {
                val mJSONArray = JSONArray()
                // token starts at 0 and is set inside the loop only, so its value is the user id
                // as read on the last row. It stays 0 only when no row is written, and in that
                // case the length check below skips the request, so 0 is never sent.
                var token = 0
                val mObjRoot = JSONObject()
                // One try covers the whole loop, so an exception stops at that row and keeps the
                // rows already put. For example, if Utils.USERDATA.id is not numeric, toInt throws
                // on the first row before anything is put. The array stays empty and the stage
                // reports success without sending.
                try {
                    for ((j, plan) in t.withIndex()) {
                        val mJSONObject = JSONObject()
                        // Each key takes the value of the Plan field with the same name, and only
                        // the fields written here reach the server. A field added to Plan must
                        // also be added here to be uploaded.
                        mJSONObject.put("id", plan.id)
                        mJSONObject.put("delivery_date", plan.delivery_date)
                        mJSONObject.put("vehicle_id", plan.vehicle_id)
                        mJSONObject.put("vehicle_name", plan.vehicle_name)
                        mJSONObject.put("delivery_id", plan.delivery_id)
                        mJSONObject.put("delivery_no", plan.id)
                        // JSONObject.put replaces an existing key. So "delivery_no" carries
                        // plan.delivery_no, and the plan.id written on the line above does not survive.
                        mJSONObject.put("delivery_no", plan.delivery_no)
                        mJSONObject.put("order_id", plan.order_id)
                        mJSONObject.put("customer_code", plan.customer_code)
                        mJSONObject.put("customer_name", plan.customer_name)
                        mJSONObject.put("plan_seq", plan.plan_seq)
                        mJSONObject.put("plan_in", plan.plan_in)
                        mJSONObject.put("plan_out", plan.plan_out)
                        mJSONObject.put("activity_type", plan.activity_type)
                        mJSONObject.put("actual_seq", plan.actual_seq)
                        mJSONObject.put("actual_lat", plan.actual_lat)
                        mJSONObject.put("actual_lon", plan.actual_lon)
                        mJSONObject.put("time_actual_in", plan.time_actual_in)
                        mJSONObject.put("time_actual_out", plan.time_actual_out)
                        mJSONObject.put("time_begin", plan.time_begin)
                        mJSONObject.put("time_end", plan.time_end)
                        mJSONObject.put("signature", plan.signature)
                        mJSONObject.put("is_scanned", plan.is_scanned)
                        mJSONObject.put("is_save", plan.is_save)
                        mJSONObject.put("comment", plan.comment)
                        mJSONObject.put("picture1", plan.picture1)
                        mJSONObject.put("picture2", plan.picture2)
                        mJSONObject.put("picture3", plan.picture3)
                        mJSONObject.put("driver_id", plan.driver_id)
                        mJSONObject.put("driver_code", plan.driver_code)
                        mJSONObject.put("driver_name", plan.driver_name)
                        mJSONObject.put("modified_date", plan.modified_date)
                        mJSONObject.put("trash", plan.trash)
                        Log.d("AS9d3asd8", Utils.USERDATA.id)
                        token = Utils.USERDATA.id.toInt()
                        // With j running 0, 1, 2, put(j, ...) fills positions in order, so this is
                        // the same as appending each object.
                        mJSONArray.put(j, mJSONObject)
                    }
                } catch (exp: Exception) {
                    exp.printStackTrace()
                }
                // The root object always has a "data" key, even when the array is empty. The
                // request itself is sent only when the array has rows.
                mObjRoot.put("data", mJSONArray)
                Log.d("ASd6asd", mJSONArray.toString())
                // This length check is what chooses the branch. One or more serialised rows lead
                // to a request. Zero rows, from an empty t or a failure on the first row, end the
                // stage at once with its success message.
                if (mJSONArray.length() > 0) {
                    val stringJSONObj =
                        mObjRoot.toString()
                    // The body is the JSON text of the root object, sent with a UTF-8 JSON media
                    // type.
                    val requestBody: RequestBody =
                        RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            stringJSONObj
                        ) // create requestBody

                    // The subscription goes into compositeDisposable and is not set on the
                    // emitter. Disposing the plan stage or mainUpLoad therefore does not cancel
                    // this request.
                    compositeDisposable.add(
                        DataModule.instance()!!.upLoadPlan(
                            token,
                            requestBody
                        )
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object :
                                DisposableObserver<PlanReturn>() {

                                // The plan stage completes here, after onNext, because this
                                // stage's onNext does not complete the emitter as the other stages
                                // do. A request that errors skips this and goes to onError
                                // instead.
                                override fun onComplete() {
                                    emitter.onComplete()
                                }

                                // A network or parse failure fails the plan stage. Because the
                                // request is observed on the main thread, the error reaches
                                // uploadPlan on the main thread.
                                override fun onError(e: Throwable) {
                                    Log.d("AS855dasd", e.message + "1")
                                    if (!emitter.isDisposed) {
                                        emitter.onError(e)
                                    }
                                }

                                // The name t here shadows the parameter list t and refers to the
                                // server reply. Both branches emit the same message, so a reply
                                // with isSuccessful false still lets mainUpLoad continue.
                                override fun onNext(t: PlanReturn) {
                                    Log.d("callBackService", "upLoadPlan: ${t.isSuccessful}")
                                    if (t.isSuccessful) {
                                        // For each plan id in the reply, the RowPlan.upDatePlan
                                        // query runs through pickupDao. These updates are
                                        // subscribed with no result handling and are not awaited,
                                        // so the stage can complete before any of them finish.
                                        for (i in t.data!!) {
                                            val query =
                                                SimpleSQLiteQuery(RowPlan.upDatePlan(i?.id!!))
                                            SocDatabase(context).pickupDao
                                                .upDateJob(query).subscribeOn(
                                                    Schedulers.io()
                                                ).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe {

                                                }
                                        }
                                        Log.d("ASdasda", "uploadPlan")
                                        emitter.onNext("success: sendPlanToServer")
                                    }
                                    else {
                                        emitter.onNext("success: sendPlanToServer")
                                        Log.d("ASdasda", "uploadPlan")
                                    }
                                }
                            })
                    )
                }
                else {
                    // With no rows, this runs on the io thread given by subscribeOn below, so the
                    // next stage in mainUpLoad is subscribed from that thread.
                    emitter.onNext("success: sendPlanToServer")
                    emitter.onComplete()
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Runs the RowClose.updateSignatureLastUpload query for one signature id on an io thread and
     * returns at once without waiting. The try only covers building the query and subscribing.
     * Errors raised later by the query itself do not reach this catch.
     */
    fun updateSignature(context: Context, id: Int) {
        val query = SimpleSQLiteQuery(RowClose.updateSignatureLastUpload(id))
        try {

            SocDatabase(context).signatureDao.updateSignature(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the signature rows of the delivery, posts them as {"data": [...]} under driverId, and
     * emits one message. This create has no subscribeOn, so its block runs on the thread that
     * subscribes. The Room Maybe runs on io and its result comes back on the main thread.
     */
    fun uploadSignature(
        context: Context,
        driverId: Int,
        delivery_id: Int
    ): Observable<String> {
        return Observable.create { emitter ->
            if (!emitter.isDisposed) {
                val query = SimpleSQLiteQuery(QuerySyncBackground.querySignature(delivery_id))
                Log.d("ASd96asd", QuerySyncBackground.querySignature(delivery_id))
                // The query's Disposable is ignored in onSubscribe, so disposing this stage does
                // not cancel the read or the request made from its result.
                SocDatabase(context).planDao.allSignature(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<Signature>> {
                        // Runs on the main thread because of observeOn. The JSON is built here and
                        // the request started here, and the stage finishes in the request's onNext
                        // or onError.
                        override fun onSuccess(t: List<Signature>) {
                            val list = t

                            val mJSONArray = JSONArray()
                            val mObjRoot = JSONObject()
                            if (list.isNotEmpty()) {
                                for (j in list.indices) {
                                    Log.d("ASd96asd", list[j].pic_unload)

                                    val mJSONObject = JSONObject()
                                    // The keys mirror the Signature fields one to one, including
                                    // the load and unload picture names and their dates. Only the
                                    // fields listed are sent.
                                    mJSONObject.put("id", list[j].id)
                                    mJSONObject.put("delivery_id", list[j].delivery_id)
                                    mJSONObject.put("order_id", list[j].order_id)
                                    mJSONObject.put("pic_load", list[j].pic_load)
                                    mJSONObject.put("date_load", list[j].date_load)
                                    mJSONObject.put("pic_load2", list[j].pic_load2)
                                    mJSONObject.put("date_load2", list[j].date_load2)
                                    mJSONObject.put("pic_unload", list[j].pic_unload)
                                    mJSONObject.put("date_unload", list[j].date_unload)
                                    mJSONObject.put("pic_unload2", list[j].pic_unload2)
                                    mJSONObject.put("date_unload2", list[j].date_unload2)
                                    mJSONObject.put("customer_name", list[j].customer_name)
                                    mJSONObject.put("status_load", list[j].status_load)
                                    mJSONObject.put("status_unload", list[j].status_unload)
                                    mJSONObject.put("status_answer", list[j].status_answer)
                                    mJSONObject.put("status_upload", list[j].status_upload)
                                    mJSONArray.put(j, mJSONObject)
                                }
                                mObjRoot.put("data", mJSONArray)
                                Log.d("ASd56asd", mObjRoot.toString())

                                val stringJSONObj =
                                    mObjRoot.toString()
                                val requestBody: RequestBody =
                                    RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8"),
                                        stringJSONObj
                                    )

                                Log.d("asd9asd", requestBody.toString())
                                // The driver id passed in by mainUpLoad goes as a separate
                                // argument beside the body, not inside the JSON.
                                DataModule.instance()!!.upLoadSignature(driverId, requestBody)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(object : DisposableObserver<SignatureReturn>() {
                                        override fun onNext(t: SignatureReturn) {
                                            Log.d("callBackService", "SignatureReturn: ${t.isSuccessful}")
                                            // For an accepted reply, each entry in data has its
                                            // row updated through updateSignature. Each entry in
                                            // data_fail is both inserted into the log-delete table
                                            // and added to ObjectFunction.logDeleteArray.
                                            if (t.isSuccessful) {
                                                for (i in t.data!!) {
                                                    updateSignature(context,i.id)
                                                }
                                                for (i in t.data_fail!!){
                                                    Log.d("AS9d8asd", i.delivery_id.toString())
                                                    // fromCallable runs each insert on an io thread. The
                                                    // results are not awaited, so the stage may complete
                                                    // while the inserts are still running.
                                                    Observable.fromCallable {
                                                        SocDatabase(context).logDeleteDao.insertLogDelete(i)
                                                    }.subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe {  }
                                                }
                                                // logDeleteArray lives outside this class and keeps
                                                // growing across calls, because entries are added
                                                // here and none are removed in this class. For
                                                // example, two runs that each return two failed
                                                // entries leave it four larger.
                                                ObjectFunction.logDeleteArray.addAll(t.data_fail)
                                                emitter.onNext("success: uploadSignature")
                                                emitter.onComplete()
                                                Log.d("as84sad2", "! ${ObjectFunction.logDeleteArray.size}")
                                            }
                                            else{
                                                // A reply with isSuccessful false skips the id
                                                // updates and the fail logging, but still emits the
                                                // same message, so the answer stage runs next.
                                                emitter.onNext("success: uploadSignature")
                                                emitter.onComplete()
                                            }
                                        }

                                        // A failed request fails this stage, and mainUpLoad then
                                        // skips the answer upload.
                                        override fun onError(e: Throwable) {
                                            if (!emitter.isDisposed) {
                                                emitter.onError(e)
                                            }
                                            Log.d("AS855dasd", e.message + "2")
                                        }

                                        // The stage has already completed in onNext, so the
                                        // request's own completion needs no handling here.
                                        override fun onComplete() {

                                        }
                                    })
                            } else{
                                emitter.onNext("success: uploadSignature")
                                emitter.onComplete()
                            }
                        }

                        // A Maybe that completes with no value ends the stage with no message, and
                        // concatArray in mainUpLoad simply moves on to the answers.
                        override fun onComplete(){
                            emitter.onComplete()
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        // A failed database read fails the stage before any request is made.
                        override fun onError(e: Throwable) {
                            Log.d("AS855dasd", e.message + "3")
                            if (!emitter.isDisposed) {
                                emitter.onError(e)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Uploads the answer rows of one delivery for driverId, as {"data": [...]}. With no rows it
     * reports success without a request.
     */
    fun uploadAnswer(
        context: Context,
        driverId: Int,
        delivery_id: Int
    ): Observable<String> {
        // Like uploadSignature, this create has no subscribeOn. The Room read runs on io and all
        // callbacks below run on the main thread.
        return Observable.create { emitter ->
            if (!emitter.isDisposed) {
                val query = SimpleSQLiteQuery(QuerySyncBackground.queryAnswer(delivery_id))
                SocDatabase(context).planDao.allAnswer(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<Answers>> {
                        // The JSON body is built on the main thread from the answer rows. The
                        // stage finishes in the request's callbacks, or here at once when there
                        // are no rows.
                        override fun onSuccess(t: List<Answers>) {
                            val list = t
                            val mJSONArray = JSONArray()
                            val mObjRoot = JSONObject()
                            if (list.isNotEmpty()) {
                                Log.d("as8dasd5", list.size.toString())
                                for (j in list.indices) {
                                    val mJSONObject = JSONObject()
                                    // Unlike the signature rows, no "id" key is written for
                                    // answers. Each object carries only the delivery, order,
                                    // question and answer ids, together with the remark, the
                                    // timestamps and trash.
                                    mJSONObject.put("delivery_id", list[j].delivery_id)
                                    mJSONObject.put("order_id", list[j].order_id)
                                    mJSONObject.put("question_id", list[j].question_id)
                                    mJSONObject.put("answer_id", list[j].answer_id)
                                    mJSONObject.put("remark", list[j].remark)
                                    mJSONObject.put("created_at", list[j].created_at)
                                    mJSONObject.put("updated_at", list[j].updated_at)
                                    mJSONObject.put("trash", list[j].trash)
                                    mJSONArray.put(j, mJSONObject)
                                }
                                mObjRoot.put("data", mJSONArray)
                                if (mJSONArray.length() > 0) {
                                    val stringJSONObj =
                                        mObjRoot.toString()
                                    val requestBody: RequestBody =
                                        RequestBody.create(
                                            MediaType.parse("application/json; charset=utf-8"),
                                            stringJSONObj
                                        ) // create requestBody
                                    // As with signatures, driverId is passed as its own argument
                                    // beside the JSON body.
                                    DataModule.instance()!!.upLoadAnswer(driverId, requestBody)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(object : DisposableObserver<AnswersReturn>() {
                                            // Both branches emit the same message and complete, so
                                            // the server's verdict does not change the outcome of
                                            // mainUpLoad.
                                            override fun onNext(t: AnswersReturn) {
                                                Log.d("callBackService", "upLoadAnswer: ${t.isSuccessful}")
                                                if (t.isSuccessful) {
                                                    emitter.onNext("success: uploadAnswer")
                                                    emitter.onComplete()
                                                }
                                                else{
                                                    emitter.onNext("success: uploadAnswer")
                                                    emitter.onComplete()
                                                }
                                            }

                                            // A failed request ends mainUpLoad with an error. This
                                            // is the last stage, so no other stage is skipped.
                                            override fun onError(e: Throwable) {
                                                if (!emitter.isDisposed) {
                                                    emitter.onError(e)
                                                }
                                                Log.d("AS855dasd", e.message + "4")
                                            }

                                            override fun onComplete() {

                                            }
                                        })
                                } else{
                                    emitter.onNext("success: uploadAnswer")
                                    emitter.onComplete()
                                }
                            } else{
                                emitter.onNext("success: uploadAnswer")
                                emitter.onComplete()
                            }
                        }

                        // With no value from the Maybe, the stage completes without a message, and
                        // mainUpLoad still ends with its own success message.
                        override fun onComplete() {
                            emitter.onComplete()
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onError(e: Throwable) {
                            Log.d("AS855dasd", e.message + "5")
                            if (!emitter.isDisposed) {
                                emitter.onError(e)
                            }
                        }
                    })
            }
        }
    }

    /**
     * The first stage of mainUpLoad. It loads the image-signature rows of the delivery, re-encodes
     * each named file from the app's external "Signature" folder as a JPEG data URL, and posts
     * them all in one request. subscribeOn(io) runs the create block on an io thread.
     */
    fun uploadImageSignature(
        context: Context,
        delivery_id: Int
    ): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { emitter ->
            if (!emitter.isDisposed) {
                // The try covers only building the query and subscribing. The callbacks run later
                // on other threads, so exceptions thrown inside them do not reach the catch below.
                try {
                    Log.d("ASda9das", "111111")
                    // These hold the latest encoded string for each of the four picture slots.
                    // Each one is overwritten for every row and read right after it is set.
                    var encodedImagePic1: String? = null
                    var encodedImagePic2: String? = null
                    var encodedImagePic3: String? = null
                    var encodedImagePic4: String? = null
                    val query = SimpleSQLiteQuery(QuerySyncBackground.queryImageSignature(delivery_id))
                    // Gathers one entry per decoded image across all rows, and is sent as a single
                    // UploadImageSignature body.
                    val uploadImage = ArrayList<UploadImageSignature.Data>()
                    SocDatabase(context).planDao.imageSignature(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribeWith(object : MaybeObserver<List<ResponseImageSignature>> {
                            // This callback runs on an io thread because of the observeOn
                            // above, so the file decodes and JPEG compressions below stay off the
                            // main thread. Each row adds one entry per image that decodes, so one
                            // row id can appear up to four times. An image whose file is missing or
                            // cannot be decoded is skipped without notice.
                            override fun onSuccess(t: List<ResponseImageSignature>) {
                                val list = t
                                Log.d("ASd6as3d2asd", list.size.toString())
                                if (list.isNotEmpty()) {
                                    for (j in list.indices) {
                                        // An empty file name means there is no image in this slot,
                                        // and the slot is skipped.
                                        if (list[j].pic_load != ""){
                                            // The path is the app's external "Signature" folder
                                            // plus "/" plus the stored name. For example, with the
                                            // folder at /x/files/Signature and pic_load "s1.png",
                                            // the file read is /x/files/Signature/s1.png.
                                            val targetFile = "${context.getExternalFilesDir("Signature")}/" + list[j].pic_load
                                            val file = File(targetFile)
                                            Log.d("Asd2asd", file.name)
                                            if (file.absolutePath != ""){
                                                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                                if (bitmap != null) {
                                                    val byteArrayOutputStream =
                                                        ByteArrayOutputStream()
                                                    // The image is always re-encoded as JPEG at quality
                                                    // 70, whatever the file's own format, so the bytes
                                                    // match the image/jpeg prefix of the data URL.
                                                    bitmap.compress(
                                                        Bitmap.CompressFormat.JPEG,
                                                        70,
                                                        byteArrayOutputStream
                                                    )
                                                    val byteArray =
                                                        byteArrayOutputStream.toByteArray()
                                                    // Base64.DEFAULT breaks the output into lines, so
                                                    // the encoded string, and the data URL built from
                                                    // it, contains newline characters.
                                                    encodedImagePic1 =
                                                        Base64.encodeToString(byteArray, Base64.DEFAULT)
                                                    // Each entry pairs the row id and the stored file
                                                    // name with the data URL. A row with both load
                                                    // images present therefore adds two entries under
                                                    // the same id.
                                                    uploadImage.add(
                                                        UploadImageSignature.Data(
                                                            list[j].id!!,
                                                            list[j].pic_load!!,
                                                            "data:image/jpeg;base64,$encodedImagePic1"
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        // The second load image goes through the same steps as
                                        // pic_load: same folder, same JPEG quality, same entry
                                        // shape.
                                        if (list[j].pic_load2 != ""){
                                            val targetFile = "${context.getExternalFilesDir("Signature")}/" + list[j].pic_load2
                                            val file = File(targetFile)
                                            if (file.absolutePath != ""){
                                                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                                if (bitmap != null) {
                                                    val byteArrayOutputStream =
                                                        ByteArrayOutputStream()
                                                    bitmap.compress(
                                                        Bitmap.CompressFormat.JPEG,
                                                        70,
                                                        byteArrayOutputStream
                                                    )
                                                    val byteArray =
                                                        byteArrayOutputStream.toByteArray()
                                                    encodedImagePic2 =
                                                        Base64.encodeToString(byteArray, Base64.DEFAULT)
                                                    uploadImage.add(
                                                        UploadImageSignature.Data(
                                                            list[j].id!!,
                                                            list[j].pic_load2!!,
                                                            "data:image/jpeg;base64,$encodedImagePic2"
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        // The first unload image, handled the same way.
                                        if (list[j].pic_unload != ""){
                                            val targetFile = "${context.getExternalFilesDir("Signature")}/" + list[j].pic_unload
                                            val file = File(targetFile)
                                            if (file.absolutePath != ""){
                                                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                                if (bitmap != null) {
                                                    val byteArrayOutputStream =
                                                        ByteArrayOutputStream()
                                                    bitmap.compress(
                                                        Bitmap.CompressFormat.JPEG,
                                                        70,
                                                        byteArrayOutputStream
                                                    )
                                                    val byteArray =
                                                        byteArrayOutputStream.toByteArray()
                                                    encodedImagePic3 =
                                                        Base64.encodeToString(byteArray, Base64.DEFAULT)
                                                    uploadImage.add(
                                                        UploadImageSignature.Data(
                                                            list[j].id!!,
                                                            list[j].pic_unload!!,
                                                            "data:image/jpeg;base64,$encodedImagePic3"
                                                        )
                                                    )
                                                }
                                            }

                                        }
                                        // The second unload image, handled the same way. This is
                                        // the last of the four slots per row.
                                        if (list[j].pic_unload2 != ""){
                                            val targetFile = "${context.getExternalFilesDir("Signature")}/" + list[j].pic_unload2
                                            val file = File(targetFile)
                                            if (file.absolutePath != ""){
                                                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                                if (bitmap != null) {
                                                    val byteArrayOutputStream =
                                                        ByteArrayOutputStream()
                                                    bitmap.compress(
                                                        Bitmap.CompressFormat.JPEG,
                                                        70,
                                                        byteArrayOutputStream
                                                    )
                                                    val byteArray =
                                                        byteArrayOutputStream.toByteArray()
                                                    encodedImagePic4 =
                                                        Base64.encodeToString(byteArray, Base64.DEFAULT)
                                                    uploadImage.add(
                                                        UploadImageSignature.Data(
                                                            list[j].id!!,
                                                            list[j].pic_unload2!!,
                                                            "data:image/jpeg;base64,$encodedImagePic4"
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    // One request is sent after every row has been processed. It
                                    // is sent even when no file decoded and uploadImage is empty,
                                    // whenever the row list itself was not empty.
                                    DataModule.instance()!!
                                        .upLoadImageSignature(UploadImageSignature(uploadImage))
                                        .subscribeOn(Schedulers.io())
                                        .timeout(20, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(object : DisposableObserver<ImageReturn>() {
                                            override fun onNext(tx: ImageReturn) {
                                                Log.d(
                                                    "callBackService",
                                                    "UploadImageSignature: 1 ${tx.isSuccessful}"
                                                )
                                                // Both branches emit the same message, so a reply
                                                // with isSuccessful false still lets the plan upload
                                                // follow.
                                                if (tx.isSuccessful) {
                                                    emitter.onNext("success: uploadImageSignature")
                                                    emitter.onComplete()
                                                }
                                                else{
                                                    emitter.onNext("success: uploadImageSignature")
                                                    emitter.onComplete()
                                                }
                                            }

                                            override fun onError(e: Throwable) {
                                                Log.d("AS855dasd", e.message + "6")
                                                if (!emitter.isDisposed) {
                                                    emitter.onError(e)
                                                }
                                            }

                                            override fun onComplete() {

                                            }
                                        })
                                }
                                else{
                                    // No rows means no request is made. The stage reports success
                                    // straight away from the io thread.
                                    Log.d("callBackService", "UploadImageSignature: true " )
                                    emitter.onNext("success: uploadImageSignature")
                                    emitter.onComplete()
                                }
                            }

                            // A Maybe with no value ends the stage without a message, and the
                            // chain goes on to the plan rows.
                            override fun onComplete() {
                                emitter.onComplete()
                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            // A database error or failure fails the first stage, so none of the
                            // later stages in mainUpLoad run.
                            override fun onError(e: Throwable) {
                                Log.d("AS855dasd", e.message + "7")
                                if (!emitter.isDisposed) {
                                    emitter.onError(e)
                                }
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).subscribeOn(Schedulers.io())
    }

    /**
     * The third stage of mainUpLoad. It sends up to three pictures per plan row from the app's
     * external "Pictures" folder as JPEG data URLs in one UploadImage request. This create has no
     * subscribeOn, so it runs on whichever thread the plan stage completed on. That is the main
     * thread after a plan request, or io when there were no plan rows.
     */
    fun upLoadImagePlan(
        context: Context,
        delivery_id: Int
    ): Observable<String> {
        return Observable.create { emitter ->
            if (!emitter.isDisposed) {
                // As in uploadImageSignature, the try covers only the setup and the subscribe
                // call, and not the callbacks that run later.
                try {
                    var encodedImagePic1: String? = null
                    var encodedImagePic2: String? = null
                    var encodedImagePic3: String? = null
                    val query = SimpleSQLiteQuery(QuerySyncBackground.queryImagePlan(delivery_id))
                    val uploadImage = ArrayList<UploadImage.Data>()
                    // Here the timeout also applies to the database read. A query that takes more
                    // than 20 seconds ends in a TimeoutException and fails the stage through
                    // onError.
                    SocDatabase(context).planDao.imagePlan(query)
                        .subscribeOn(Schedulers.io())
                        .timeout(20, TimeUnit.SECONDS)
                        .observeOn(Schedulers.io())
                        .subscribeWith(object : MaybeObserver<List<ImagePlan>> {
                            // Same shape as the signature images: up to three entries per row,
                            // read from the Pictures folder and decoded and compressed on an io
                            // thread. Missing or unreadable files are skipped.
                            override fun onSuccess(t: List<ImagePlan>) {
                                val list = t
                                if (list.isNotEmpty()) {
                                    for (j in list.indices) {
                                        // The path follows the same pattern as the signature
                                        // images but uses the "Pictures" folder. For example,
                                        // picture1 "p1.jpg" is read from <external
                                        // files>/Pictures/p1.jpg.
                                        if (list[j].picture1 != "" ){
                                            val targetFile = "${context.getExternalFilesDir("Pictures")}/" + list[j].picture1
                                            val file = File(targetFile)
                                            if (file.absolutePath != ""){
                                                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                                if (bitmap != null) {
                                                    Log.d("ASd6asd", bitmap.toString())
                                                    val byteArrayOutputStream =
                                                        ByteArrayOutputStream()
                                                    bitmap.compress(
                                                        Bitmap.CompressFormat.JPEG,
                                                        70,
                                                        byteArrayOutputStream
                                                    )
                                                    val byteArray =
                                                        byteArrayOutputStream.toByteArray()
                                                    encodedImagePic1 =
                                                        Base64.encodeToString(byteArray, Base64.DEFAULT)
                                                    // The entry holds the plan row id, the picture name
                                                    // and the data URL. Up to three entries can share
                                                    // one row id.
                                                    uploadImage.add(
                                                        UploadImage.Data(
                                                            list[j].id,
                                                            list[j].picture1,
                                                            "data:image/jpeg;base64,$encodedImagePic1"
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        // The second picture is handled like picture1.
                                        if ( list[j].picture2 != ""){
                                            val targetFile = "${context.getExternalFilesDir("Pictures")}/" + list[j].picture2
                                            val file = File(targetFile)
                                            if (file.absolutePath != ""){
                                                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                                if (bitmap != null) {
                                                    Log.d("ASd6asd", bitmap.toString())
                                                    val byteArrayOutputStream =
                                                        ByteArrayOutputStream()
                                                    bitmap.compress(
                                                        Bitmap.CompressFormat.JPEG,
                                                        70,
                                                        byteArrayOutputStream
                                                    )
                                                    val byteArray =
                                                        byteArrayOutputStream.toByteArray()
                                                    encodedImagePic2 =
                                                        Base64.encodeToString(byteArray, Base64.DEFAULT)
                                                    uploadImage.add(
                                                        UploadImage.Data(
                                                            list[j].id,
                                                            list[j].picture2,
                                                            "data:image/jpeg;base64,$encodedImagePic2"
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        // The third and last picture is handled the same way.
                                        if ( list[j].picture3 != ""){
                                            val targetFile = "${context.getExternalFilesDir("Pictures")}/" + list[j].picture3
                                            val file = File(targetFile)
                                            if (file.absolutePath != ""){
                                                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                                if (bitmap != null) {
                                                    Log.d("ASd6asd", bitmap.toString())
                                                    val byteArrayOutputStream =
                                                        ByteArrayOutputStream()
                                                    bitmap.compress(
                                                        Bitmap.CompressFormat.JPEG,
                                                        70,
                                                        byteArrayOutputStream
                                                    )
                                                    val byteArray =
                                                        byteArrayOutputStream.toByteArray()
                                                    encodedImagePic3 =
                                                        Base64.encodeToString(byteArray, Base64.DEFAULT)
                                                    uploadImage.add(
                                                        UploadImage.Data(
                                                            list[j].id,
                                                            list[j].picture3,
                                                            "data:image/jpeg;base64,$encodedImagePic3"
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    // One request carries every decoded picture from all rows. It
                                    // is sent even if the list is empty because no file decoded.
                                    DataModule.instance()!!.upLoadImage(UploadImage(uploadImage))
                                        .subscribeOn(Schedulers.io())
                                        .timeout(20, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(object : DisposableObserver<ImageReturn>() {
                                            override fun onNext(tx: ImageReturn) {
                                                Log.d("callBackService", "UploadImage: ${tx.isSuccessful}")
                                                // Either reply lets the chain continue to the
                                                // signature rows, since both branches emit and
                                                // complete in the same way.
                                                if (tx.isSuccessful) {
                                                        emitter.onNext("success: upLoadImagePlan")
                                                        emitter.onComplete()
                                                }
                                                else{
                                                        emitter.onNext("success: upLoadImagePlan")
                                                        emitter.onComplete()
                                                }
                                            }

                                            // A failed or timed-out request fails the stage, and
                                            // mainUpLoad then skips the signature and answer
                                            // uploads.
                                            override fun onError(e: Throwable) {
                                                if (!emitter.isDisposed) {
                                                    emitter.onError(e)
                                                }
                                                Log.d("AS855dasd", e.message + "8")
                                            }

                                            override fun onComplete() {

                                            }
                                        })
                                } else{
                                    // No image rows: the stage succeeds without a request.
                                    Log.d("callBackService", "UploadImage: true" )
                                    emitter.onNext("success: upLoadImagePlan")
                                    emitter.onComplete()
                                }
                            }

                            // A Maybe with no value completes the stage without a message.
                            override fun onComplete() {
                                emitter.onComplete()
                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            // This receives both database errors and the 20-second query timeout,
                            // and in either case the stage fails.
                            override fun onError(e: Throwable) {
                                Log.d("AS855dasd", e.message + "9")
                                if (!emitter.isDisposed) {
                                    emitter.onError(e)
                                }
                            }
                        })

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
