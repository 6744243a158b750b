/*
 * Drives the delivery scan screen: it syncs with the server, reads and removes logged deletions,
 * loads group, child, reason and QR-code rows from the local Room database, and turns scans into
 * state changes on the adapter's child rows. scan changes ChildViewDelivery objects held by the
 * DeliveryAdapter in memory only, and save is what writes those same objects to the database, so
 * scans must come before save to persist. Database reads run on the io scheduler and hand results
 * to a callback or LiveData on the main thread. Writes in save run on Schedulers.single, so they
 * execute one after another in the order they were queued.
 */
package com.dorlevia.soc_epod.view.scan.delivery

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.LogDelete
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.GroupViewDelivery
import com.dorlevia.soc_epod.database.entity.delivery.ReasonDelivery
import com.dorlevia.soc_epod.database.entity.pickup.DataQRCodePickup
import com.dorlevia.soc_epod.database.rowquery.rwLogDelete.RowLogDelete
import com.dorlevia.soc_epod.database.rowquery.rwscan.RowDelivery
import com.dorlevia.soc_epod.database.rowquery.rwscan.RowPickup
import com.dorlevia.soc_epod.sync.Sync
import com.dorlevia.soc_epod.sync.UpLoadToServer
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.SingleLiveData
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.view.main.MainContract
import com.dorlevia.soc_epod.view.main.PlanRepository
import com.google.android.material.button.MaterialButton
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * The view is nullable and every call on it in this class uses a safe call; the repository is only
 * passed on to Sync.
 */
class DeliveryPresenter(private var view: MainContract.View? = null, private val repository: PlanRepository) {
    /**
     * Replaced by a fresh instance on each getLogDelete call, so an observer of an earlier
     * instance receives no later results.
     */
    var singleLiveData = SingleLiveData<List<LogDelete>>()
    /**
     * concatArray subscribes to sync only after upload completes, and an error in upload ends the
     * chain before sync runs and reports onErrorSync. onSuccessSync fires only when both complete.
     */
    fun syncData(context: Context, activity: Activity, lifecycle: Lifecycle) {
        view?.onStartSync()
        val upload = UpLoadToServer(view).mainUpLoad(context)
        // User id and serial are read from Utils.USERDATA at call time; the two empty strings are
        // passed as they stand.
        val sync =
                Sync(view, repository, lifecycle, activity, context).callService(
                        lifecycle,
                        activity,
                        context,
                        Utils.USERDATA.id,
                        "",
                        Utils.USERDATA.serial,
                        ""
                )
        Observable.concatArray(upload, sync).subscribeBy(
                onNext = {
                    Log.d("SyncDataLog", "onNext: $it")
                },
                onError = {
                    view?.onErrorSync(it.message.toString())
                    Log.d("SyncDataLog", "onError: ${it.message}")
                },
                onComplete = {
                    view?.onSuccessSync()
                    Log.d("SyncDataLog", "onComplete!!")
                }
        )
    }
    /**
     * The returned LiveData stays empty when the query yields no row (the Maybe completes without
     * onSuccess) or fails, since onComplete and onError do nothing.
     */
    fun getLogDelete(context: Context) : LiveData<List<LogDelete>> {
        singleLiveData = SingleLiveData()
        SocDatabase(context).logDeleteDao.selectLogDelete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<LogDelete>?> {
                    override fun onComplete() {
                    }
                    override fun onError(e: Throwable) {
                    }
                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onSuccess(t: List<LogDelete>) {
                        // Runs on the main thread because of observeOn, which LiveData.setValue
                        // requires.
                        singleLiveData.value = t
                    }
                })
        return singleLiveData
    }
    /**
     * For each logged deletion, removes the answer, plan and sign rows matching its order_id and
     * delivery_id, then issues the log-delete query. Each delete is a separate subscription on the
     * io scheduler, so the deletes are not ordered among themselves and this method returns before
     * any of them finishes.
     */
    fun deleteLog(context: Context,logDelete: List<LogDelete>){
        try {
            val mLogDelete = arrayListOf<LogDelete>()
            // The loop walks this copy rather than the caller's list.
            mLogDelete.addAll(logDelete)
            for(idx in mLogDelete){
                // order_id and delivery_id must be non-null; a null throws here, the catch
                // swallows it, and this entry and all later ones are skipped.
                var query = SimpleSQLiteQuery(RowLogDelete.deleteAnswer(idx.order_id!!,idx.delivery_id!!))
                SocDatabase(context).logDeleteDao
                        .delete(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {}

                query = SimpleSQLiteQuery(RowLogDelete.deletePlan(idx.order_id,idx.delivery_id))
                SocDatabase(context).logDeleteDao
                        .delete(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {}

                query = SimpleSQLiteQuery(RowLogDelete.deleteSign(idx.order_id,idx.delivery_id))
                SocDatabase(context).logDeleteDao
                        .delete(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {}

                // deleteLogDelete takes no arguments, so the same statement is issued once per
                // entry.
                query = SimpleSQLiteQuery(RowLogDelete.deleteLogDelete())
                SocDatabase(context).logDeleteDao
                        .delete(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {}
            }
            mLogDelete.clear()
        }catch (e:Exception){
        }
    }
    /**
     * Checks that every row with is_scanned "2" carries a comment or at least one picture; if so,
     * asks for confirmation and on confirm writes every adapter child plus its non-empty pictures,
     * then calls response. indexGroup and indexChild point to the last "2" row found with no
     * comment and no pictures, or stay 0, 0.
     */
    fun save(
            activity: Activity,
            context: Context,
            mDeliveryAdapter: DeliveryActivity.DeliveryAdapter,
            response: (groupPosition: Int, childPosition: Int, saved: Boolean) -> Unit
    ) {
        // count holds rows with is_scanned "2", isComment those of them with a comment or a
        // picture, and statusCheck becomes 1 if any row has is_scanned "1".
        var count = 0
        var isComment = 0
        var statusCheck = 0
        var indexGroup = 0
        var indexChild = 0
        for (group in 0 until mDeliveryAdapter.groupCount) {
            for (child in 0 until mDeliveryAdapter.getChildrenCount(group)) {
                val data = (mDeliveryAdapter.getChild(group, child) as ChildViewDelivery)
                if (data.is_scanned == "2") {
                    count += 1
                    // A row lacks a reason only when comment and all three pictures equal the
                    // empty string; a null field is not equal to "" and so counts as present.
                    if(data.comment == "" && data.picture1 == "" && data.picture2 == "" && data.picture3 == ""){
                        indexGroup = group
                        indexChild = child
                    }else{
                        isComment += 1
                    }
                }
                if (data.is_scanned == "1") {
                    statusCheck = 1
                }
            }
        }

        // Example: three rows with "2", two of them commented, gives count 3 and isComment 2, so
        // no dialog opens and response gets false with the position of the bare row.
        if (rejectsHaveReasons(count, isComment, statusCheck)) {
            val mInflater = LayoutInflater.from(context)
            val view: View = mInflater.inflate(R.layout.custom_alert_dialog, null)
            val dialog = AlertDialog.Builder(context)
                    .setView(view)
                    .create()
            // The dialog can then be closed only through its two buttons, not by back or an
            // outside tap.
            dialog.setCancelable(false);
            val drawable = ColorDrawable(Color.TRANSPARENT)
            // A transparent background inset by 50 pixels on every side, so the custom layout
            // shows with a margin around it.
            val inset = InsetDrawable(drawable, 50)
            dialog.window?.setBackgroundDrawable(inset)
            // Set before show() so the slide animation applies when the dialog appears.
            dialog.window!!.attributes.windowAnimations = R.style.DialogSlide
            dialog.show()
            val title = view.findViewById<TextView>(R.id.tvTitle)
            title.text = activity.getString(R.string.alert)
            val messages = view.findViewById<TextView>(R.id.tvMessess)
            messages.text = activity.getString(R.string.confirm_save_work)
            val btnCancel = view.findViewById<TextView>(R.id.btnCancel)
            // Cancel dismisses without saving and without calling response, so the caller gets no
            // answer on this path.
            btnCancel.setOnClickListener {
                val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
                view.findViewById<TextView>(R.id.btnCancel).startAnimation(animation)
                dialog.dismiss()
            }
            val btnConfirm = view.findViewById<MaterialButton>(R.id.btnConfirm)
            btnConfirm.setOnClickListener {
                val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
                view.findViewById<MaterialButton>(R.id.btnConfirm).startAnimation(animation)
                // Fresh for each confirm click; set true by the error handler of any write queued
                // below.
                var failed = false
                try {
                    // Every child is written, not only rows that scan changed.
                    for (group in 0 until mDeliveryAdapter.groupCount) {
                        for (child in 0 until mDeliveryAdapter.getChildrenCount(group)) {
                            val data = (mDeliveryAdapter.getChild(group, child) as ChildViewDelivery)
                            Log.d("Asdf89asd","comment: ${data.comment}picture1: ${data.picture1}pic2: ${data.picture2}")
                            // Keys the row update: delivery_no, plan_seq, the literal "UNLOAD",
                            // order_no, product_code, "0" and status_work, all as strings.
                            val recordTrans = arrayOf(data.delivery_no, "${data.plan_seq}", "UNLOAD", data.order_no, data.product_code, 0.toString(), "${data.status_work}")
                            // is_scanned, time_begin, status_upload, the three pictures and the
                            // comment must be non-null, or the !! throws and the catch answers
                            // false; missing coordinates fall back to 0.0.
                            val query = SimpleSQLiteQuery(
                                    RowDelivery.upDateJob(
                                            data.is_scanned!!,
                                            data.time_begin!!,
                                            data.actual_lat ?: 0.0,
                                            data.actual_lon ?: 0.0,
                                            data.status_upload!!,
                                            data.picture1!!,
                                            data.picture2!!,
                                            data.picture3!!,
                                            data.comment!!,
                                            recordTrans))
                            // Builds the same statement a second time only to log it.
                            Log.d("As8dasd",RowDelivery.upDateJob(
                                    data.is_scanned!!,
                                    data.time_begin!!,
                                    data.actual_lat ?: 0.0,
                                    data.actual_lon ?: 0.0,
                                    data.status_upload!!,
                                    data.picture1!!,
                                    data.picture2!!,
                                    data.picture3!!,
                                    data.comment!!,
                                    recordTrans))
                            // Schedulers.single runs every write from this loop on one thread in
                            // the order it was queued, which the queued reload below depends on.
                            SocDatabase(context).pickupDao
                                    .upDateJob(query)
                                    .subscribeOn(Schedulers.single())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({}, { failed = true })

                            // save image to database (1,2,3)
                            if (data.picture1 != "") {
                                // Only non-empty pictures are stored; a null picture would already
                                // have thrown at the !! in the row update above.
                                val query = SimpleSQLiteQuery(RowPickup.savePicture1(data.picture1!!))
                                SocDatabase(context).pickupDao
                                        .savePicture1(query)
                                        .subscribeOn(Schedulers.single())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({}, { failed = true })
                            }
                            // Same rule for the second picture, queued after the first.
                            if (data.picture2 != "") {
                                val query = SimpleSQLiteQuery(RowPickup.savePicture2(data.picture2!!))
                                SocDatabase(context).pickupDao
                                        .savePicture2(query)
                                        .subscribeOn(Schedulers.single())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({}, { failed = true })
                            }
                            // Same rule for the third picture, queued last for this row.
                            if (data.picture3 != "") {
                                val query = SimpleSQLiteQuery(RowPickup.savePicture3(data.picture3!!))
                                SocDatabase(context).pickupDao
                                        .savePicture3(query)
                                        .subscribeOn(Schedulers.single())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({}, { failed = true })
                            }
                        }
                    }
                    // the reload is queued behind the row writes (single scheduler), so it reads what was saved;
                    // a failed write has set failed by then, and the save answers false
                    Schedulers.single().scheduleDirect { AndroidSchedulers.mainThread().scheduleDirect { response(indexGroup, indexChild, !failed) } }
                } catch (e: java.lang.Exception) {
                    // Any throw while building or subscribing a write answers false here; writes
                    // queued before the throw still run.
                    response(indexGroup, indexChild, false)
                    e.printStackTrace()
                }
                // Reached on both the success and the failure path, since the catch does not
                // return.
                dialog.dismiss()
            }
        }else{
            // Validation failed, so no dialog opens; response gets false and the position of the
            // last row lacking a reason.
            response(indexGroup, indexChild, false)
        }
    }


    /**
     * True when statusComment is 0 or equals isComment. Examples: (0, 0, x) gives true, (2, 2, x)
     * gives true, (2, 1, x) gives false.
     */
    private fun rejectsHaveReasons(statusComment: Int, isComment: Int, statusCheck: Int): Boolean {
        if (statusComment == 0 && isComment == 0 && statusCheck == 0) {
            return true
        }
        if (statusComment == 0 || statusComment == isComment) {
            return true
        }
        return false
    }

    /**
     * Loads the group rows for one delivery and plan sequence and passes them to response on the
     * main thread; response is not called when the query yields nothing or fails.
     */
    fun groupView(context: Context, delivery_no: String, plan_seq: String, response: (List<GroupViewDelivery>) -> Unit) {
        // The catch only sees exceptions thrown while building the query or subscribing; query
        // errors go to the empty onError.
        try {
            val query = SimpleSQLiteQuery(RowDelivery.queryGroup(delivery_no, plan_seq))
            SocDatabase(context).deliveryDao
                .selectGroup(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<GroupViewDelivery>?> {
                    override fun onComplete()  {
                    }
                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onSuccess(t: List<GroupViewDelivery>) {
                        response(t)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Same pattern as groupView, for the child rows of one order within a delivery and plan
     * sequence.
     */
    fun groupChild(context: Context, orderNo : String, delivery_no: String, plan_seq: String, response: (List<ChildViewDelivery>) -> Unit) {
        try {
            val query = SimpleSQLiteQuery(RowDelivery.queryChild(orderNo,delivery_no, plan_seq))
            SocDatabase(context).deliveryDao
                    .selectChild(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<ChildViewDelivery>?> {
                        override fun onComplete() {
                        }
                        override fun onError(e: Throwable) {
                        }
                        override fun onSubscribe(d: Disposable) {
                        }
                        override fun onSuccess(t: List<ChildViewDelivery>) {
                            response(t)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Reasons are built with RowPickup.queryRemark but read through deliveryDao as ReasonDelivery
     * rows; response is skipped on an empty result or an error.
     */
    fun getReason(context: Context, response: (List<ReasonDelivery>) -> Unit){
        try {
            val query = SimpleSQLiteQuery(RowPickup.queryRemark())
            SocDatabase(context).deliveryDao
                    .selectReason(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<ReasonDelivery>?> {
                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(t: List<ReasonDelivery>) {
                            response(t)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * All three keys must be non-null; a null throws at the !! before any query, is caught and
     * printed, and response never runs.
     */
    fun getDataQRCode(context: Context, deliveryNo: String?, planSeq: Int?, orderNo: String?, response: (List<DataQRCodePickup>) -> Unit){
        try {
            val query = SimpleSQLiteQuery(RowDelivery.queryDataQRCodeDelivery(deliveryNo!!,planSeq!!,orderNo!!))
            SocDatabase(context).pickupDao
                    .selectDataQRCode(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<DataQRCodePickup>?> {
                        override fun onComplete() {
                        }
                        override fun onError(e: Throwable) {
                        }
                        override fun onSubscribe(d: Disposable) {
                        }
                        override fun onSuccess(t: List<DataQRCodePickup>) {
                            response(t)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds adapter children whose product_code equals scanText and moves them to the state
     * inputWay asks for: CHECK sets is_scanned "1", COMMENT sets "2", UNCHECK sets "0". A row with
     * an order_id other than "" is never changed and answers "signed". A row that cannot move
     * answers "scanned". A changed row answers "" and true with its group and child position.
     */
    fun scan(
            scanText: String,
            inputWay: String,
            context: Context,
            mDeliveryAdapter: DeliveryActivity.DeliveryAdapter,
            response:
                (
                typeAlarm        :String,
                scanned:Boolean,
                groupPosition:   Int,
                childPosition:   Int
            ) -> Unit

    ){
        // Set on any product_code match whatever the outcome, so the not-found answer comes only
        // when no row matched.
        var findSingleBill = false
        when (inputWay) {
            "CHECK" -> {
                // The loops do not stop at a match, so response can be called once for each
                // matching row.
                for (group in 0 until mDeliveryAdapter.groupCount) {
                    for (child in 0 until mDeliveryAdapter.getChildrenCount(group)) {
                        val data = (mDeliveryAdapter.getChild(group, child) as ChildViewDelivery)
                        // Any is_scanned other than "0" and "2", including "1", cannot be checked
                        // again and answers "scanned".
                        if (data.is_scanned != "0" && data.is_scanned != "2") {
                            if (scanText == data.product_code) {
                                findSingleBill = true
                                // A null order_id is also unequal to "" and so answers "signed".
                                if (data.order_id != "") {
                                    response("signed",false, 0, 0)
                                } else {
                                    response("scanned",false, 0, 0)
                                }
                            }
                        } else {
                            if (scanText == data.product_code) {
                                findSingleBill = true
                                if (data.order_id != "") {
                                    response("signed", false, 0, 0)
                                } else {
                                    // CHECK clears pictures and comment, so a row moved from "2"
                                    // to "1" loses its reason. A missing location leaves the
                                    // coordinates null, which save stores as 0.0.
                                    data.is_scanned = "1"
                                    data.time_begin = ObjectFunction.getDate()
                                    data.actual_lat = ObjectFunction.getLat(context)?.toDouble()
                                    data.actual_lon = ObjectFunction.getLon(context)?.toDouble()
                                    data.status_upload = 0
                                    data.picture1 = ""
                                    data.picture2 = ""
                                    data.picture3 = ""
                                    data.comment = ""
                                    data.is_save = 2
                                    data.status_work = 1
                                    response("", true, group, child)
                                }
                            }

                        }
                    }
                }
            }
            "COMMENT" -> {
                // Same search as CHECK; here any is_scanned other than "0" and "1" answers
                // "scanned".
                for (group in 0 until mDeliveryAdapter.groupCount) {
                    for (child in 0 until mDeliveryAdapter.getChildrenCount(group)) {
                        val data = (mDeliveryAdapter.getChild(group, child) as ChildViewDelivery)
                        if (data.is_scanned != "0" && data.is_scanned != "1") {
                            if (scanText == data.product_code) {
                                findSingleBill = true
                                if (data.order_id != "") {
                                    response("signed",false, 0, 0)
                                } else {
                                    response("scanned",false, 0, 0)
                                }
                            }
                        } else {
                            if (scanText == data.product_code) {
                                findSingleBill = true
                                if (data.order_id != "") {
                                    response("signed", false, 0, 0)
                                } else {
                                    // Unlike CHECK, leaves the existing pictures and comment in
                                    // place, so they can be filled in before save validates them.
                                    data.is_scanned = "2"
                                    data.time_begin = ObjectFunction.getDate()
                                    data.actual_lat = ObjectFunction.getLat(context)?.toDouble()
                                    data.actual_lon = ObjectFunction.getLon(context)?.toDouble()
                                    data.status_upload = 0
                                    data.is_save = 2
                                    data.status_work = 1
                                    response("", true, group, child)
                                }
                            }

                        }
                    }
                }
            }
            "UNCHECK" -> {
                // Any row not already "0" can be reset; a row at "0" answers "scanned".
                for (group in 0 until mDeliveryAdapter.groupCount) {
                    for (child in 0 until mDeliveryAdapter.getChildrenCount(group)) {
                        val data = (mDeliveryAdapter.getChild(group, child) as ChildViewDelivery)
                        if(data.is_scanned != "0"){
                            if (scanText == data.product_code) {
                                findSingleBill = true
                                if (data.order_id != "") {
                                    response("signed",false, 0, 0)
                                } else {
                                    // Resets to "0": coordinates become 0.0, pictures and comment
                                    // are cleared and is_save becomes 0, while time_begin still
                                    // gets the current date.
                                    data.is_scanned = "0"
                                    data.time_begin = ObjectFunction.getDate()
                                    data.actual_lat = 0.0
                                    data.actual_lon = 0.0
                                    data.status_upload = 0
                                    data.picture1 = ""
                                    data.picture2 = ""
                                    data.picture3 = ""
                                    data.comment = ""
                                    data.is_save = 0
                                    data.status_work = 1
                                    response("", true, group, child)
                                }
                            }

                        }else{
                            if (scanText == data.product_code) {
                                findSingleBill = true
                                if (data.order_id != "") {
                                    response("signed",false, 0, 0)
                                } else {
                                    response("scanned",false, 0, 0)

                                }
                            }

                        }
                    }
                }
            }
        }
        // An inputWay other than the three handled values matches no branch and always ends here.
        if (!findSingleBill) {
            response("This Waybill No doesn't exist.",false, 0, 0)
        }
    }

}
