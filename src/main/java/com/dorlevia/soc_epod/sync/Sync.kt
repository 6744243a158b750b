/*
 * Keeps the local Room plan tables in step with the remote service and answers the main screen's
 * database queries. callService chains nine step Observables, and each wraps a subscriber object
 * that gets this Sync back. Plan rows are handled one header at a time: doWork reads invoiceList
 * at invoiceIndex, counts the stored rows for that delivery and hands the rest to DoWorkLambda,
 * while plan collects the rows passed to every callback. The query and delete helpers subscribe on
 * io, computation or single schedulers and deliver results on the main thread through consumer and
 * observer classes or callbacks.
 */
package com.dorlevia.soc_epod.sync

import android.app.Activity
import android.content.Context
import android.content.ServiceConnection
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.Remark
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.Invoice
import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.database.entity.order.Order
import com.dorlevia.soc_epod.database.entity.plan.Plan
import com.dorlevia.soc_epod.database.entity.plan.PlanCountDetail
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.database.entity.question.Question
import com.dorlevia.soc_epod.loaction_tracking.process.ExecuteBackgroundTracking
import com.dorlevia.soc_epod.loaction_tracking.process.ManageTracking
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.view.main.MainContract
import com.dorlevia.soc_epod.view.main.PlanRepository
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Runs the sync steps between the remote service and the local Room database. invoiceList, plan
 * and invoiceIndex keep their state between calls.
 */
class Sync(
    private var view: MainContract.View? = null,
    private val repository: PlanRepository,
    val lifecycle: Lifecycle,
    val activity: Activity,
    val context: Context
) {
    /**
     * Holds only the most recent subscription from getHPFromJson or the inRoom helpers; each of
     * those calls overwrites it, so earlier subscriptions can't be reached through it.
     */
    internal var mDisposable: Disposable? = null
    var invoiceList: ArrayList<PlanHeader> = arrayListOf()
    /**
     * Every doWork and LoopdoWork callback receives this same list, including the empty-list and
     * finished cases.
     */
    val plan: ArrayList<Plan> = arrayListOf()
    var invoiceIndex = 0
    private val executeBackgroundTracking = ExecuteBackgroundTracking(lifecycle, activity, context)
    private val mServiceConnection: ServiceConnection = SyncServiceConnection()

    /**
     * The insert helpers go straight to the repository and return nothing, so a caller gets no
     * result or error from them; the inRoom helpers wrap them in Rx on the io scheduler.
     */
    internal fun insertPlan(plan: Plan) {
        repository.insertPlanFromRepo(plan)
    }

    private fun insertOrder(order: Order) {
        repository.insertOrderFromRepo(order)
    }

    internal fun insertQuestion(question: Question) {
        repository.insertQuestionFromRepo(question)
    }

    private fun insertInvoice(invoice: Invoice) {
        repository.insertInvoiceFromRepo(invoice)
    }

    internal fun insertRemark(remark: Remark) {
        repository.insertRemarkFromRepo(remark)
    }

    internal fun insertPlanHeader(planHeader: PlanHeader) {
        repository.insertPlanHeaderFromRepo(planHeader)
    }


    fun callService(
        lifecycle: Lifecycle,
        activity: Activity,
        context: Context,
        id: String,
        max_date: String,
        serial: String,
        phone_date: String
    ): Observable<String> {
        // Nothing runs until the returned Observable is subscribed; then all nine step Observables
        // are built before any of them runs. id.toInt() throws NumberFormatException for a
        // non-numeric id, and a throw inside create reaches the subscriber as onError.
        return Observable.create { emitter ->
            val dbInLogin = getDbInLogin(context)
            val planHeader = getPlanHeader(context, id)
            val planProcess = planProcess(context, id, max_date, serial, phone_date)
            val question = getQuestion(context)
            val remark = getRemark()
            val signature = getSignature(id.toInt(), context)
            val answer = getAnswers(id.toInt(), context)
            val fileDb = uploadFileDB(context)
            val startBackground = trackingBackground(context, activity, lifecycle)
            // concatArray subscribes each step only after the previous one completes, so the order
            // here is the sync order. An error in any step stops the remaining steps and is passed
            // to the emitter; after the last step the emitter completes. Disposing the caller's
            // subscription disposes the steps as well.
            val serviceObservable = Observable.concatArray(
                dbInLogin,
                planHeader,
                planProcess,
                question,
                remark,
                signature,
                answer,
                fileDb,
                startBackground
            )

            // Step values go to CallServiceLogLambda rather than to the emitter; only the error
            // and completion handlers are given the emitter.
            emitter.setDisposable(serviceObservable
                .subscribeBy(
                    onError = CallServiceErrorLambda(emitter),
                    onNext = CallServiceLogLambda,
                    onComplete = CallServiceSuccessLambda(emitter)
                ))
        }

    }

    private fun getDbInLogin(context: Context): Observable<String> {
        return Observable.create(DbLoginSubscriber(this, context))
    }

    fun getHeaderWhere(
        context: Context,
        deliveryID: String,
        res: SyncContract.HeaderWhereResponse
    ) {
        // The delivery id is bound as a parameter, so it needs no quoting, and HeaderWhereConsumer
        // gets the plan_header rows matching that id.
        val query =
            SimpleSQLiteQuery("select * from plan_header where delivery_id = ?", arrayOf<Any>(deliveryID))
        SocDatabase(context).planHeaderDao.selectPlanHeader(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HeaderWhereConsumer(res))
    }

    fun getHeaderFromDBQu(context: Context, res: SyncContract.HeaderWhereResponse) {
        // take(1) passes on only the first emission of getPlanHeader and then ends the
        // subscription.
        SocDatabase(context).planHeaderDao.getPlanHeader()
            .take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HeaderFromDbQuConsumer(res))
    }

    fun getHeaderFromDB(context: Context, res: SyncContract.HeaderWhereResponse) {
        // Rows come back ordered by count_plan, highest first.
        val query = SimpleSQLiteQuery("select * from plan_header order by count_plan desc")

        SocDatabase(context).planHeaderDao.selectPlanHeader(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HeaderFromDbConsumer(res))
    }

    //        count Plan rows of a delivery
    fun getCountPlanDetail(
        context: Context,
        deliveryId: String,
        res: (List<PlanCountDetail>) -> Unit
    ) {
        // countDel is the number of Plan rows for the delivery and id is the largest row id; for
        // rows with ids 4, 7 and 9 the result is countDel 3 and id 9. With no rows, the count is 0
        // and MAX(id) is NULL.
        val query =
            SimpleSQLiteQuery(
                "select count(delivery_id) as countDel, MAX(id) AS id from Plan where delivery_id = ?",
                arrayOf<Any>(deliveryId)
            )
        SocDatabase(context).planHeaderDao.getPlanCountDetail(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetCountPlanDetailConsumer(res))
    }

    //        delete where Plan_header detail
    fun deletePlanDetail(
        id: String,
        context: Context,
        res: (Boolean) -> Unit
    ) {
        // The single scheduler runs these deletes one at a time on one thread, in the order they
        // are subscribed.
        try {
            val query = SimpleSQLiteQuery("delete from plan where delivery_id = ?", arrayOf<Any>(id))
            SocDatabase(context).planDao.deletePlanDetail(query)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeletePlanDetailConsumer)
            // res(true) runs as soon as the delete is subscribed, before it has run. The catch
            // sees only exceptions thrown while building the chain, and errors from the delete
            // itself do not reach it.
            res(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //       get Plan detail where delivery_id
    fun getPlanDetail(context: Context, deliveryId: String, res: (List<Plan>) -> Unit) {
        val query = SimpleSQLiteQuery("select * from Plan where delivery_id = ?", arrayOf<Any>(deliveryId))
        // fromCallable runs the query on the io thread, and PlanDetailConsumer is built with res
        // and receives the list on the main thread.
        Observable.fromCallable(PlanDetailCallable(context, query))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PlanDetailConsumer(res))
    }

    fun doWorkHead(
        delivery_id: String,
        count_plan: String,
        res: SyncContract.DoWorkHeadResponse
    ) {

        try {
            Log.d("As96das", "00: " + delivery_id)
            // Each stored header with this delivery id is checked in turn. If its count_plan
            // differs from the new one, its Plan rows are deleted, and res gets update once per
            // row, so two matching rows mean two update calls. No rows means insert. error is
            // reported only for exceptions thrown while setting up the query.
            SocDatabase(context).planHeaderDao.allPlanHeader(delivery_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    if (t.isNotEmpty()) {
                        for (h in t) {
                            Log.d("As96das", "h db: " + delivery_id)
                            if (count_plan != h.count_plan) {
                                // The delete is only scheduled here, so update can be reported
                                // before the old rows are gone; DoWorkHeadLambda receives the
                                // delete callback.
                                deletePlanDetail(
                                    "${h.delivery_id}",
                                    context, DoWorkHeadLambda
                                )
                            }
                            Log.d("As96das", "11")
                            res.value("update")
                        }
                    } else {
                        Log.d("As96das", "22")
                        res.value("insert")
                    }
                }

        } catch (e: Exception) {
            e.printStackTrace()
            res.value("error")
        }
    }

    internal fun getHPFromJson(
        id: String,
        response: SyncContract.HeaderFromJsonResponse
    ) {
        // DataModule.instance()!! throws if the instance is null. If no response arrives within 60
        // seconds, timeout sends a TimeoutException to PlanHeaderJsonObserver, and the new
        // disposable replaces any earlier one in mDisposable.
        mDisposable = DataModule.instance()!!.getHead(id)
            .subscribeOn(Schedulers.io())
            .timeout(60, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(PlanHeaderJsonObserver(response))
    }

    private fun getPlanHeader(context: Context, id: String): Observable<String> {
        return Observable.create(PlanHeaderSubscriber(this, context, id))
    }

    internal fun getUser(context: Context, res: (User) -> Unit) {
        // This read subscribes on the computation scheduler rather than io, and UserObserver is
        // built with res.
        SocDatabase(context).userDao.getUserInDB()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(UserObserver(res))
    }

    private fun uploadFileDB(context: Context): Observable<String> {
        return Observable.create(UploadFileDbSubscribe(this, context))
    }

    private fun trackingBackground(
        context: Context,
        activity: Activity,
        lifecycle: Lifecycle
    ): Observable<String> {
        return Observable.create(
            TrackingBackgroundSubscribe(
                this,
                context,
                lifecycle,
                activity
            )
        )
    }

    fun isCloseJob(context: Context, rs: (Boolean) -> Unit) {
        // The SQL text comes from ManageTracking.queryCloseJob(), and the Boolean handed to rs is
        // produced by CloseJobObserver.
        val query = SimpleSQLiteQuery(ManageTracking().queryCloseJob())
        SocDatabase(context).planDao.queryCloseJob(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(CloseJobObserver(rs))
    }

    private fun planProcess(
        context: Context,
        id: String,
        max_date: String,
        serial: String,
        phone_date: String
    ): Observable<String> {
        // This is the plan step of callService. If the emitter is already disposed nothing starts;
        // otherwise getPlan's error and completion are forwarded to this emitter through the
        // SyncPlanProcess handlers, and the work is subscribed on io.
        return Observable.create<String> { emitter ->
            if (!emitter.isDisposed) {
                val list = ArrayList<String>()
                val serviceObservable = Observable.concatArray(
                    getPlan(context, id, max_date, serial, phone_date)
                )

                serviceObservable
                    .subscribeBy(
                        onError = SyncPlanProcessOnError(emitter),
                        onNext = SyncPlanProcessOnNext,
                        onComplete = SyncPlanProcessOnComplete(emitter)
                    )
            }

        }.subscribeOn(Schedulers.io())
    }

    internal fun doWork(
        context: Context,
        id: String,
        serial: String,
        res: (Boolean, List<Plan>, String) -> Unit
    ) {
        // invoiceIndex is the position of the next header in invoiceList to process. The callback is
        // expected to advance it. An empty list reports done at once.
        Log.d("doWork: 0 ", "invoiceList มี " + invoiceList.size)
        if (invoiceList.size == 0) {
            res(true, plan, "")
        } else {
            // invoiceIndex == size means every header was handled. If it is left there, a later call
            // ends at once, so it must be reset to 0 before another pass.
            if (invoiceList.size != invoiceIndex) {
                val header = invoiceList[invoiceIndex]
                Log.d("doWork: 0 ", "${header.delivery_id} ${header.count_plan}")
                // DoWorkLambda gets the stored row count for the current header along with this
                // Sync and the callback. The return keeps the final done callback below from
                // firing on this pass.
                getCountPlanDetail(
                    context,
                    header.delivery_id.toString(),
                    DoWorkLambda(this, header, context, id, serial, res)
                )
                return
            }
            Log.d("doWork: 0 :", "end")
            res(true, plan, "")
        }


    }

    fun LoopgetPlan(
        context: Context,
        id: String,
        serial: String
    ): Observable<String> {
        // LoopgetPlanSubscribe receives this Sync with context, id and serial, and its work starts
        // only when the Observable is subscribed.
        return Observable.create(LoopgetPlanSubscribe(this, context, id, serial))
    }

    private fun LoopdoWork(
        context: Context,
        id: String,
        serial: String,
        res: (Boolean, List<Plan>, String) -> Unit
    ) {
        Log.d("doWork: 0 ", "invoiceList มี " + invoiceList.size)
        if (invoiceList.size == 0) {
            res(true, plan, "")
        } else {
            // There is no bound check here. invoiceIndex must be below invoiceList.size, or this
            // throws IndexOutOfBoundsException.
            val header = invoiceList[invoiceIndex]
            Log.d("doWork: 0 ", "${header.delivery_id} ${header.count_plan}")
            // LoopdoWorkLambda receives the stored row count for this header together with this
            // Sync and the callback.
            getCountPlanDetail(
                context,
                header.delivery_id.toString(),
                LoopdoWorkLambda(this, header, context, id, serial, res)
            )
        }
    }

    fun getPlan(
        context: Context,
        id: String,
        max_date: String,
        serial: String,
        phone_date: String
    ): Observable<String> {
        // Only id and serial are passed to PlanSubscriber, together with this Sync and the
        // context.
        return Observable.create(PlanSubscriber(this, context, id, serial))
    }


    private fun getAnswers(driverId: Int, context: Context): Observable<String> {
        return Observable.create(GetAnswersSubscribe(this, driverId, context))
    }

    private fun getSignature(driverId: Int, context: Context): Observable<String> {
        return Observable.create(SignatureSubscriber(this, driverId, context))
    }

    private fun getRemark(): Observable<String> {
        return Observable.create(RemarkSubscriber(this))
    }

    private fun getQuestion(context: Context): Observable<String> {
        return Observable.create(QuestionSubscriber(this, context))
    }

    fun insertObject(p: List<Plan?>): Observable<Boolean> {
        // Inserts every plan on the io scheduler, then emits true once and completes. A null entry
        // makes !! throw; create passes that to onError, and the plans before it stay inserted.
        return Observable.create<Boolean> { e ->
            p.forEach {
                insertPlan(it!!)
            }
            e.onNext(true)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    private fun inRoomPlan(p: List<Plan>): Observable<String> {
        return Observable.create(InRoomPlanSubscriber(this, p))
    }

    private fun inRoomRemark(t: List<Remark>) {
        t.forEach {
            // Each insert is its own subscription on the io scheduler, so rows may be written in
            // any order and in parallel, and mDisposable ends up holding only the last one.
            mDisposable = Observable.fromCallable { insertRemark(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InRoomRemarkConsumer())
        }

    }

    private fun inRoomOrder(order: List<Order?>) {
        for (con in order) {
            // This follows the same per-item pattern as inRoomRemark. A null entry makes !! throw
            // inside the callable, which fromCallable turns into an error for that one
            // subscription instead of stopping the loop.
            mDisposable = Observable.fromCallable { insertOrder(con!!) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InRoomOrderConsumer())
        }
    }

    private fun inRoomQuestion(question: List<Question?>) {
        for (rea in question) {
            // This uses the same per-item pattern: one io subscription per question, with only the
            // last kept in mDisposable.
            mDisposable = Observable.fromCallable { insertQuestion(rea!!) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InRoomQuestionConsumer())
        }
    }

    private fun inRoomInvoice(invoice: List<Invoice?>) {
        for (inv in invoice) {
            // This uses the same per-item pattern: one io subscription per invoice, with only the
            // last kept in mDisposable.
            mDisposable = Observable.fromCallable { insertInvoice(inv!!) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InRoomInvoiceConsumer())
        }
    }

    fun DelPlanHeadDetailNotinDB(
        context: Context,
        planHeaderJson: List<PlanHeader?>
    ) {
        // This local i only counts list entries, so the doWork index is left alone.
        var i = 0
        try {
            // For delivery ids 12 and 15 this builds ('12','15'), and a null entry or null id
            // becomes 'null'. An empty list gives (), which SQLite accepts as an empty set, so NOT
            // IN then matches every row and both tables are emptied.
            var QR = "("
            planHeaderJson.forEach {
                // quotes are doubled so the id stays a single SQL literal
                QR += "'${it?.delivery_id.toString().replace("'", "''")}'"
                // i counts entries so that a comma follows every entry except the last.
                i++
                if (i < planHeaderJson.size) {
                    QR += ","
                }
            }
            QR += ")"

            // The two deletes are separate subscriptions on the single scheduler, so they run in
            // order ahead of the header writes queued after them.
            listOf("delete from plan_header", "delete from plan").forEach { tbName ->
                val query = SimpleSQLiteQuery("$tbName where delivery_id not in $QR")
                // With ids 12 and 15, the first query is delete from plan_header where delivery_id
                // not in ('12','15'), and the second does the same on plan.
                SocDatabase(context).planDao.deletePlanDetail(query)
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DelPlanHeadDetailNotinDbConsumer)
                Log.d("DeletePlanHeadDetail QR", Utils.toGson(query))
            }
        } catch (e: Exception) {
            // Only exceptions thrown while building the queries reach this toast; failures of the
            // deletes come later on the scheduler and don't show it.
            Toast.makeText(context, "DelPlanHeadDetailNotinDB Error OUT :" + e.message, Toast.LENGTH_LONG).show()
        }
    }

}
