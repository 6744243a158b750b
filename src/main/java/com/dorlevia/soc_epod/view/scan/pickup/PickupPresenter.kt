/*
 * Presenter for a pickup scan screen that edits ChildViewPickup rows held in memory by
 * PickupActivity.PickupAdapter and writes them to the Room database through raw SQL strings built
 * by RowPickup. scan finds rows by product_code and moves their is_scanned state between "0", "1"
 * and "2". save checks that every "2" row carries a comment or picture, asks for confirmation,
 * then queues one update per row, plus picture writes, on Schedulers.single() and answers after
 * them. The read methods query on the io scheduler and hand results to callbacks or SingleLiveData
 * on the main thread, while syncData runs the upload before the server sync.
 */
package com.dorlevia.soc_epod.view.scan.pickup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.LogDelete
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup
import com.dorlevia.soc_epod.database.entity.pickup.DataQRCodePickup
import com.dorlevia.soc_epod.database.entity.pickup.GroupViewPickup
import com.dorlevia.soc_epod.database.entity.pickup.RemarkPickup
import com.dorlevia.soc_epod.database.rowquery.rwLogDelete.RowLogDelete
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
import java.io.File

/**
 * view is nullable and every call on it is null-safe, so a presenter without a view still works
 * but shows no sync progress; repository is only handed on to Sync in syncData.
 */
class PickupPresenter(
    private var view: MainContract.View? = null,
    private val repository: PlanRepository
) {

    /**
     * Replaced with a new instance on each getLogDelete call, so an observer of an earlier
     * instance gets no later results.
     */
    var singleLiveData: SingleLiveData<List<LogDelete>> = SingleLiveData()

    /**
     * Scans every child of every group, not just the first match, so a product_code held by
     * several rows fires response once per row. The callback receives (message, success, group,
     * child); group and child are 0 on every failure. Example: CHECK with a row at "0" and an
     * empty order_id sets it to "1" and answers ("", true, g, c). The same scan on a row already
     * at "1" answers ("scanned", false, 0, 0). An inputWay other than the three handled matches no
     * branch and ends in the not-found message.
     */
    fun scan(
        value: String,
        inputWay: String,
        context: Context,
        mPickupAdapter: PickupActivity.PickupAdapter,
        response: (String, Boolean, Int, Int) -> Unit
    ) {
        // Set by any row whose product_code matches, whatever the outcome, so the not-found
        // message is sent once, after the loops, and only when nothing matched.
        var status = false
        when (inputWay) {
            "CHECK" -> {
                for (position in 0 until mPickupAdapter.groupCount) {
                    for (positionChild in 0 until mPickupAdapter.getChildrenCount(position)) {
                        val items = mPickupAdapter.getChild(position, positionChild)
                        items as ChildViewPickup
                        // CHECK acts on unchecked ("0") and commented ("2") rows; a row with a
                        // non-empty order_id is reported as "signed" and left unchanged.
                        if (items.is_scanned == "0" || items.is_scanned == "2") {
                            if (value == items.product_code) {
                                if (items.order_id != "") {
                                    response("signed", false, 0, 0)
                                } else {
                                    // Checking stamps the time and current location and wipes
                                    // pictures and comment, so a row moved from "2" to "1" loses
                                    // its reason; is_save 2 and status_upload 0 are what save
                                    // later writes back.
                                    items.is_scanned = "1"
                                    items.time_begin = ObjectFunction.getDate()
                                    items.actual_lat = ObjectFunction.getLat(context)?.toDouble()
                                    items.actual_lon = ObjectFunction.getLon(context)?.toDouble()
                                    items.status_upload = 0
                                    items.picture1 = ""
                                    items.picture2 = ""
                                    items.picture3 = ""
                                    items.comment = ""
                                    items.is_save = 2
                                    items.status_work = 1
                                    response("", true, position, positionChild)
                                }
                                status = true
                            }
                        } else {
                            // A row already at "1" is not touched again, only reported.
                            if (value == items.product_code) {
                                if (items.order_id != "") {
                                    response("signed", false, 0, 0)
                                } else {
                                    response("scanned", false, 0, 0)
                                }
                                status = true
                            }
                        }
                    }
                }
            }
            "UNCHECK" -> {
                for (position in 0 until mPickupAdapter.groupCount) {
                    for (positionChild in 0 until mPickupAdapter.getChildrenCount(position)) {
                        val items = mPickupAdapter.getChild(position, positionChild)
                        items as ChildViewPickup

                        // UNCHECK acts on any row that is not "0", that is checked or commented
                        // ones.
                        if (items.is_scanned != "0") {
                            if (value == items.product_code) {
                                if (items.order_id != "") {
                                    response("signed", false, 0, 0)
                                } else {
                                    // Reverting clears location to 0.0, rather than null, and
                                    // drops pictures and comment; is_save goes back to 0.
                                    items.is_scanned = "0"
                                    items.time_begin = ObjectFunction.getDate()
                                    items.actual_lat = 0.0
                                    items.actual_lon = 0.0
                                    items.status_upload = 0
                                    items.picture1 = ""
                                    items.picture2 = ""
                                    items.picture3 = ""
                                    items.comment = ""
                                    items.is_save = 0
                                    items.status_work = 1
                                    response("", true, position, positionChild)
                                }
                                status = true
                            }
                        } else {
                            // A row already at "0" gets the same "scanned" message as an
                            // already-checked row in CHECK.
                            if (value == items.product_code) {
                                if (items.order_id != "") {
                                    response("signed", false, 0, 0)
                                } else {
                                    response("scanned", false, 0, 0)
                                }
                                status = true
                            }
                        }
                    }
                }
            }
            "COMMENT" -> {
                for (position in 0 until mPickupAdapter.groupCount) {
                    for (positionChild in 0 until mPickupAdapter.getChildrenCount(position)) {
                        val items = mPickupAdapter.getChild(position, positionChild)
                        items as ChildViewPickup
                        // COMMENT acts on rows at "0" or "1" and, unlike CHECK, keeps any pictures
                        // and comment already on the row.
                        if (items.is_scanned == "0" || items.is_scanned == "1") {
                            if (value == items.product_code) {
                                if (items.order_id != "") {
                                    response("signed", false, 0, 0)
                                } else {
                                    items.is_scanned = "2"
                                    items.time_begin = ObjectFunction.getDate()
                                    items.actual_lat = ObjectFunction.getLat(context)?.toDouble()
                                    items.actual_lon = ObjectFunction.getLon(context)?.toDouble()
                                    items.status_upload = 0
                                    items.is_save = 2
                                    items.status_work = 1
                                    response("", true, position, positionChild)
                                }
                                status = true
                            }
                        } else {
                            if (value == items.product_code) {
                                if (items.order_id != "") {
                                    response("signed", false, 0, 0)
                                } else {
                                    response("scanned", false, 0, 0)
                                }
                                status = true
                            }
                        }
                    }
                }
            }
        }
        // Reached with status false only when no row in any group had this product_code.
        if (!status) {
            response("This Waybill No doesn't exist.", false, 0, 0)
        }
    }

    /**
     * Counts row states, validates them with rejectsHaveReasons, and on success shows a
     * confirmation dialog whose confirm button writes every row. The callback gets (group, child,
     * ok). Group and child point at the last "2" row that has neither comment nor pictures, for
     * the screen to show; they stay 0, 0 when no such row exists. Cancel dismisses the dialog
     * without calling response at all.
     */
    fun save(
        activity: Activity,
        context: Context,
        mPickupAdapter: PickupActivity.PickupAdapter,
        response: (Int, Int, Boolean) -> Unit
    ) {
        var isComment = 0
        var isPosition = 0
        var isPositionChild = 0
        var statusComment = 0
        var statusCheck = 0

        for (position in 0 until mPickupAdapter.groupCount) {
            for (positionChild in 0 until mPickupAdapter.getChildrenCount(position)) {
                val items = mPickupAdapter.getChild(position, positionChild)
                items as ChildViewPickup
                // Example: three "2" rows, two of which have a comment, give statusComment 3 and
                // isComment 2. rejectsHaveReasons returns false, so no dialog opens and response
                // gets the bare row with false.
                if (items.is_scanned == "2") {
                    statusComment += 1
                    // A row counts as having a reason if any one of comment or the three picture
                    // names is non-empty.
                    if (items.comment == ""
                        && items.picture1 == ""
                        && items.picture2 == ""
                        && items.picture3 == ""
                    ) {
                        isPosition = position
                        isPositionChild = positionChild
                    } else {
                        isComment += 1
                    }
                }
                if (items.is_scanned == "1") {
                    statusCheck += 1
                }
            }
        }
        Log.d("sa8d3asd", rejectsHaveReasons(statusComment, isComment, statusCheck).toString())
        if (rejectsHaveReasons(statusComment, isComment, statusCheck)) {
            val dialog: AlertDialog
            val view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null)
            dialog = AlertDialog.Builder(context)
                .setView(view)
                .create()
            dialog.setCancelable(false)
            // The transparent inset background leaves a 50 px margin around the custom layout;
            // background and animation are set on the window before show().
            val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
            dialog.window?.setBackgroundDrawable(inset)
            dialog.window!!.attributes.windowAnimations = R.style.DialogSlide
            dialog.show()
            view.findViewById<TextView>(R.id.tvTitle).text = activity.getString(R.string.alert)
            view.findViewById<TextView>(R.id.tvMessess).text =
                activity.getString(R.string.confirm_save_work)
            val cancelBut = view.findViewById<TextView>(R.id.btnCancel)
            val confirmBut = view.findViewById<MaterialButton>(R.id.btnConfirm)
            // The alpha animation starts on the same button the listener belongs to; dismiss
            // follows at once.
            cancelBut.setOnClickListener {
                val scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha)
                view.findViewById<TextView>(R.id.btnCancel).startAnimation(scaleAnimation)
                dialog.dismiss()
            }

            confirmBut.setOnClickListener {
                val scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha)
                view.findViewById<MaterialButton>(R.id.btnConfirm).startAnimation(scaleAnimation)
                // Captured by the error lambda of every write below; it is read only when the
                // final scheduled callback runs.
                var failed = false
                try {
                    // Every row in the adapter is written, including untouched "0" rows, not only
                    // the ones scan changed.
                    for (position in 0 until mPickupAdapter.groupCount) {
                        for (positionChild in 0 until mPickupAdapter.getChildrenCount(position)) {
                            val items = mPickupAdapter.getChild(position, positionChild)
                            items as ChildViewPickup
                            Log.d("As8dasd", items.order_no)
                            // The fixed "LOAD" and "0" entries sit between the row's own keys;
                            // status_work is the last entry.
                            val param = arrayOf(
                                items.delivery_no,
                                items.plan_seq.toString(),
                                "LOAD",
                                items.order_no,
                                items.product_code,
                                "0",
                                items.status_work.toString()
                            )

                            // The !! operators throw NullPointerException on a null field. That is
                            // caught below and answered with false, though updates already queued
                            // for earlier rows still run. Null coordinates are written as 0.0.
                            val query = SimpleSQLiteQuery(
                                RowPickup.upDateJob(
                                    items.is_scanned!!,
                                    items.time_begin!!,
                                    items.actual_lat ?: 0.0,
                                    items.actual_lon ?: 0.0,
                                    items.status_upload!!,
                                    items.picture1!!,
                                    items.picture2!!,
                                    items.picture3!!,
                                    items.comment!!, param
                                )
                            )
                            Log.d("As8dasd", RowPickup.upDateJob(
                                items.is_scanned!!,
                                items.time_begin!!,
                                items.actual_lat ?: 0.0,
                                items.actual_lon ?: 0.0,
                                items.status_upload!!,
                                items.picture1!!,
                                items.picture2!!,
                                items.picture3!!,
                                items.comment!!, param
                            ))
                            // Schedulers.single() has one worker thread, so the updates and
                            // picture writes run one after another in the order they are queued
                            // here.
                            SocDatabase.invoke(context)
                                .pickupDao.upDateJob(query)
                                .subscribeOn(Schedulers.single())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({}, { failed = true })
                            // Picture writes are issued only for non-empty names, one query per
                            // slot.
                            if (items.picture1 != "") {
                                val pictureQuery =
                                    SimpleSQLiteQuery(RowPickup.savePicture1(items.picture1!!))
                                SocDatabase.invoke(context)
                                    .pickupDao.savePicture1(pictureQuery)
                                    .subscribeOn(Schedulers.single())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({}, { failed = true })
                            }
                            if (items.picture2 != "") {
                                val pictureQuery =
                                    SimpleSQLiteQuery(RowPickup.savePicture2(items.picture2!!))
                                SocDatabase.invoke(context)
                                    .pickupDao.savePicture2(pictureQuery)
                                    .subscribeOn(Schedulers.single())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({}, { failed = true })
                            }
                            if (items.picture3 != "") {
                                val pictureQuery =
                                    SimpleSQLiteQuery(RowPickup.savePicture3(items.picture3!!))
                                SocDatabase.invoke(context)
                                    .pickupDao.savePicture3(pictureQuery)
                                    .subscribeOn(Schedulers.single())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({}, { failed = true })
                            }
                        }
                    }
                    // the reload is queued behind the row writes (single scheduler), so it reads what was saved;
                    // a failed write has set failed by then, and the save answers false
                    Schedulers.single().scheduleDirect { AndroidSchedulers.mainThread().scheduleDirect { response(isPosition, isPositionChild, !failed) } }
                } catch (e: Exception) {
                    // Reached when building a query throws, for example on a null field, so the
                    // caller gets false at once instead of after the queue drains.
                    response(isPosition, isPositionChild, false)
                    e.printStackTrace()
                }
                // Runs on both paths, right after the writes are queued and before they finish.
                dialog.dismiss()
            }
        } else {
            // Validation failed: the dialog is skipped and the row that lacks a reason is passed
            // back.
            response(isPosition, isPositionChild, false)
        }
    }

    /**
     * onStartSync is called first. concatArray subscribes to the sync observable only after the
     * upload completes, so an upload error ends the chain, skips the sync and reaches onErrorSync.
     * onSuccessSync fires only after both complete. Threading comes from the two observables,
     * since no scheduler is set here.
     */
    fun syncData(context: Context, activity: Activity, lifecycle: Lifecycle) {
        view?.onStartSync()
        val upload = UpLoadToServer(view).mainUpLoad(context)
        val sync = Sync(view, repository, lifecycle, activity, context)
            .callService(lifecycle, activity, context, Utils.USERDATA.id, "", Utils.USERDATA.serial, "")

        Observable.concatArray(upload, sync)
            .subscribeBy(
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
     * Walks every adapter row and answers true, or answers false with a stack trace if reading or
     * casting a child throws.
     */
    private fun insertDB(
        context: Context,
        mPickupAdapter: PickupActivity.PickupAdapter,
        res: (Boolean) -> Unit
    ) {
        try {
            for (position in 0 until mPickupAdapter.groupCount) {
                for (positionChild in 0 until mPickupAdapter.getChildrenCount(position)) {
                    val items = mPickupAdapter.getChild(position, positionChild)
                    items as ChildViewPickup
                    val param = arrayOf(
                        items.delivery_no,
                        items.plan_seq.toString(),
                        "LOAD",
                        items.order_no,
                        items.product_code,
                        "0"
                    )
                }
            }
            res(true)
        } catch (e: Exception) {
            res(false)
            e.printStackTrace()
        }
    }

    /**
     * Returns true when nothing is scanned at all or when there are no commented rows. Otherwise
     * it is true only when every "2" row has a reason. Examples: (0, 0, 5) gives true, (2, 2, 0)
     * gives true and (2, 1, 3) gives false. isComment is counted from the same rows as
     * statusComment, so it never exceeds it.
     */
    private fun rejectsHaveReasons(statusComment: Int, isComment: Int, statusCheck: Int): Boolean {
        return if (statusComment == 0 && isComment == 0 && statusCheck == 0) {
            return true
        } else {
            if (statusComment != 0) {
                return statusComment == isComment
            }
            true
        }
    }

    /**
     * Reads the groups for one delivery_no and plan_seq on the io scheduler and calls response on
     * the main thread. Only onSuccess calls back: an empty Maybe or a query error produces no
     * callback. The try catches only exceptions thrown while building and subscribing, not
     * database errors.
     */
    fun groupView(
        context: Context,
        delivery_no: String,
        plan_seq: Int,
        response: (List<GroupViewPickup>) -> Unit
    ) {
        try {
            val query =
                SimpleSQLiteQuery(RowPickup.queryGroup(delivery_no, plan_seq))
            SocDatabase.invoke(context)
                .pickupDao.selectGroup(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<GroupViewPickup>> {
                    override fun onSuccess(t: List<GroupViewPickup>) {
                        response(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {

                    }


                    override fun onSubscribe(d: Disposable) {
                    }
                })
        } catch (io: Exception) {
            io.printStackTrace()
        }
    }

    /**
     * Same read pattern as groupView for the child rows of one order; the generated SQL is logged
     * before it runs.
     */
    fun groupChild(
        context: Context,
        orderNo: String,
        delivery_no: String,
        plan_seq: Int,
        response: (List<ChildViewPickup>) -> Unit
    ) {
        try {
            val query =
                SimpleSQLiteQuery(RowPickup.queryChild(orderNo, delivery_no, plan_seq))
            Log.d("AS8d5a2d", RowPickup.queryChild(orderNo, delivery_no, plan_seq))
            SocDatabase.invoke(context)
                .pickupDao.selectChild(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<ChildViewPickup>> {
                    override fun onSuccess(t: List<ChildViewPickup>) {
                        response(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {
                    }
                })
        } catch (io: Exception) {
            io.printStackTrace()
        }
    }

    /**
     * Loads the remark list with no filter, following the same success-only callback pattern as
     * the other reads.
     */
    fun getRemark(
        context: Context,
        response: (List<RemarkPickup>) -> Unit
    ) {
        try {

            val query = SimpleSQLiteQuery(RowPickup.queryRemark())
            SocDatabase.invoke(context)
                .pickupDao.selectReason(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<RemarkPickup>> {
                    override fun onSuccess(t: List<RemarkPickup>) {
                        response(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {
                    }
                })
        } catch (io: Exception) {
            io.printStackTrace()
        }
    }

    /**
     * Deletes each listed file name from the app's external Pictures folder, then empties the
     * list. File.delete returns false for a missing file and that result is ignored, so names of
     * absent files are cleared as well.
     */
    fun clearTemp(temp1: ArrayList<String>, Temp2: ArrayList<String>, Temp3: ArrayList<String>) {
        for (item in temp1) {
            val pathFile =
                "/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + item
            File(pathFile).delete()
        }
        temp1.clear()

        for (item in Temp2) {
            val pathFile =
                "/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + item
            File(pathFile).delete()
        }
        Temp2.clear()
        for (item in Temp3) {
            val pathFile =
                "/storage/emulated/0/Android/data/com.dorlevia.soc_epod/files/Pictures/" + item
            File(pathFile).delete()
        }
        Temp3.clear()
    }

    /**
     * The three arguments are forced with !!, so a null throws before any query runs; the catch
     * prints it and response is never called.
     */
    fun getDataQRCode(
        context: Context,
        deliveryNo: String?,
        planSeq: Int?,
        orderNo: String?,
        response: (List<DataQRCodePickup>) -> Unit
    ) {
        try {

            val query =
                SimpleSQLiteQuery(RowPickup.queryDataQRCode(deliveryNo!!, planSeq!!, orderNo!!))
            SocDatabase.invoke(context)
                .pickupDao.selectDataQRCode(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<DataQRCodePickup>> {
                    override fun onSuccess(t: List<DataQRCodePickup>) {
                        response(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {
                    }
                })
        } catch (io: Exception) {
            io.printStackTrace()
        }
    }

    /**
     * For each entry, issues four delete statements: answers, plan and sign keyed by order_id and
     * delivery_id, then the log-delete table itself. Each statement is subscribed separately on
     * the io scheduler, so no order among them is enforced. Only order_id and delivery_id in the
     * first query are forced with !!. Any exception thrown here is swallowed, which leaves later
     * entries unprocessed.
     */
    fun deleteLog(context: Context, logDelete: List<LogDelete>) {
        try {
            // Iterates a copy of the list passed in, so the caller's list is neither changed nor
            // cleared.
            val list = ArrayList<LogDelete>()
            list.addAll(logDelete)
            for (item in list) {
                val answer =
                    SimpleSQLiteQuery(RowLogDelete.deleteAnswer(item.order_id!!, item.delivery_id!!))
                SocDatabase.invoke(context)
                    .logDeleteDao.delete(answer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {

                    }
                val deletePlan =
                    SimpleSQLiteQuery(
                        RowLogDelete.deletePlan(
                            item.order_id,
                            item.delivery_id
                        )
                    )
                SocDatabase.invoke(context)
                    .logDeleteDao.delete(deletePlan)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {

                    }

                val deleteSign =
                    SimpleSQLiteQuery(
                        RowLogDelete.deleteSign(
                            item.order_id,
                            item.delivery_id
                        )
                    )
                SocDatabase.invoke(context)
                    .logDeleteDao.delete(deleteSign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {

                    }

                // deleteLogDelete takes no arguments, so the same statement is issued once per
                // entry.
                val deleteLog =
                    SimpleSQLiteQuery(
                        RowLogDelete.deleteLogDelete()
                    )
                SocDatabase.invoke(context)
                    .logDeleteDao.delete(deleteLog)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {

                    }
            }
            list.clear()
        } catch (_: Exception) {
        }
    }

    /**
     * Returns the new SingleLiveData at once; its value is set later on the main thread. It stays
     * unset if the query errors or returns an empty Maybe.
     */
    fun getLogDelete(context: Context): LiveData<List<LogDelete>> {
        singleLiveData = SingleLiveData()
        SocDatabase.invoke(context).logDeleteDao.selectLogDelete()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : MaybeObserver<List<LogDelete>> {
                override fun onSuccess(t: List<LogDelete>) {
                    singleLiveData.value = t
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })

        return singleLiveData
    }

    /**
     * A one-method callback that carries a single success flag.
     */
    interface Call {
        fun response(b: Boolean)
    }
}
