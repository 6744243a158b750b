/*
 * Downloads delivery data and stores it in the local Room database through RxJava chains.
 * callService runs eight steps one after another, each built as an Observable.create wrapper that
 * gets this loader. After the last step completes, callService emits a single success string. The
 * doWork walk shares the mutable fields i, invoiceList and plan. It fetches plans header by header
 * and reports through a callback. The other methods read or delete rows in SocDatabase or fetch
 * plan headers, switching work to background schedulers and handing results back on the Android
 * main thread.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.content.Context
import android.util.Log

import androidx.sqlite.db.SimpleSQLiteQuery

import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.PlanResponse
import com.dorlevia.soc_epod.connect.reponses.Remark
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.database.entity.plan.Plan
import com.dorlevia.soc_epod.database.entity.plan.PlanCountDetail
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.database.entity.question.Question
import com.dorlevia.soc_epod.sync.SyncContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class LoaderBgDownload(private val context: Context) {
    /**
     * Index into invoiceList of the header doWork is checking; only doWork advances it, and
     * nothing shown resets it, so a repeated doWork resumes from where the last walk stopped.
     */
    var i = 0
    internal var mDisposable: Disposable? = null
    /**
     * Headers doWork walks by index i; an empty list makes doWork report success at once.
     */
    var invoiceList: ArrayList<PlanHeader> = ArrayList()
    /**
     * Accumulates every plan returned by successful plan requests in doWork, and is passed to res
     * on every exit, including failures.
     */
    val plan: ArrayList<Plan> = ArrayList()

    /**
     * Like the other insert helpers below, this calls the DAO directly on the caller's thread;
     * doWork runs it inside a callable subscribed on the io scheduler.
     */
    internal fun insertPlan(plan: Plan) {
        SocDatabase(context).planDao.insertPlan(plan)
    }

    internal fun insertQuestion(question: Question) {
        SocDatabase(context).questionDao.insertQuestion(question)
    }

    internal fun inRoomRemark(remark: Remark) {
        SocDatabase(context).remarkDao.insertRemark(remark)
    }

    internal fun insertPlanHeader(planHeader: PlanHeader) {
        SocDatabase(context).planHeaderDao.insertPlanHeader(planHeader)
    }

    fun callService(context: Context, id: String, max_date: String, serial: String, phone_date: String)
            : Observable<String> {
        // concatArray subscribes to each step only after the previous one completes, so the
        // database, header, plan, question, remark, signature, answer and upload steps run
        // strictly in this order, and the first error stops the rest.
        return Observable.create<String> { emitter ->
            val responses = Observable.concatArray(
                    getDbInLogin(context),
                    getPlanHeader(context, id),
                    planProcess(context, id, max_date, serial, phone_date),
                    getQuestion(context),
                    getRemark(),
                    getSignature(Integer.parseInt(id), context),
                    getAnswers(Integer.parseInt(id), context),
                    uploadFileDB(context)
            )
            // Intermediate step values are only logged; the caller sees one "success: download!"
            // item after every step completes, or the first error if the emitter is still live.
            responses
                    .subscribeBy(
                            onNext = { Log.d("callServiceLog", it.toString()) },
                            onError = {
                                if (!emitter.isDisposed) emitter.onError(it)
                                Log.d("callServiceLog", "error: " + it.message)
                            },
                            onComplete = {
                                emitter.onNext("success: download!")
                                emitter.onComplete()
                            }
                    )
        }
    }

    private fun getDbInLogin(context: Context): Observable<String> {
        return Observable.create(GetDbInLoginSubscribe(this, context))
    }

    internal fun getUser(context: Context, res: (User) -> Unit) {
        // The user query runs on the computation scheduler, and UserObserver passes the result to
        // res on the main thread.
        SocDatabase(context).userDao.getUserInDB()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(UserObserver(res))
    }

    private fun uploadFileDB(context: Context): Observable<String> {
        return Observable.create(UploadFileDBObservable(this, context))
    }

    fun getHeaderFromDBQu(context: Context, res: SyncContract.HeaderWhereResponse) {
        // take(1) ends the subscription after the first emitted header list, so res gets one
        // result per call.
        SocDatabase(context).planHeaderDao.getPlanHeader()
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GetHeaderFromDBQuConsumer(res))
    }

    fun getHeaderFromDB(context: Context, res: SyncContract.HeaderWhereResponse) {
        // Headers come back sorted by count_plan descending.
        val query = SimpleSQLiteQuery("select * from plan_header " +
                "order by count_plan desc")
        SocDatabase(context).planHeaderDao.selectPlanHeader(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GetHeaderFromDBConsumer(res))
    }

    internal fun getHPFromJson(id: String, response: SyncContract.HeaderFromJsonResponse) {
        val service = DataModule.instance()
        // The stored disposable lets the request be cancelled later. A response slower than 60
        // seconds reaches the observer as a timeout error. The !! throws at once if DataModule has
        // no instance.
        mDisposable = service!!.getHead(id)
                .subscribeOn(Schedulers.io())
                .timeout(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(GetHPFromJsonObserver(response))
    }

    fun deletePlanDetail(id: String, context: Context, res: (Boolean) -> Unit) {
        try {
            // The id is bound as a query argument rather than pasted into the SQL.
            val query = SimpleSQLiteQuery("delete from plan where delivery_id = ?", arrayOf<Any?>(id))
            SocDatabase(context).planDao.deletePlanDetail(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ -> }
            // res gets true as soon as the delete is subscribed, before it runs on io; only an
            // exception thrown while building the query or subscribing skips res and is printed
            // instead.
            res.invoke(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getPlanHeader(context: Context, id: String): Observable<String>
            = Observable.create(PlanHeaderSubscribe(this, context, id))

    private fun planProcess(context: Context, id: String, max_date: String, serial: String, phone_date: String)
            : Observable<String> {
        return Observable.create<String> {
            // If the downstream is already disposed when this step is subscribed, the plan fetch
            // is skipped and the emitter never signals.
            if (!it.isDisposed) {
                val responses = Observable.concatArray(
                        getPlan(context, id, max_date, serial, phone_date)
                )
                // The PlanProcess callbacks receive the outer emitter, so the plan step's error or
                // completion becomes this step's result in callService.
                responses.subscribeBy(
                        onNext = PlanProcessOnNext,
                        onError = PlanProcessOnError(it),
                        onComplete = PlanProcessOnComplete(it)
                )
            }
        }
                .subscribeOn(Schedulers.io())
    }

    fun getCountPlanDetail(context: Context, deliveryId: String, res: (List<PlanCountDetail>) -> Unit) {
        // Aggregate query giving the stored row count and highest id for one delivery, e.g. rows
        // with ids 10, 11 and 12 give countDel 3 and id 12.
        val query = SimpleSQLiteQuery("select count(delivery_id) as countDel, MAX(id) AS id from Plan " +
                "where delivery_id = ?", arrayOf<Any?>(deliveryId))
        SocDatabase(context).planHeaderDao.getPlanCountDetail(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GetCountPlanDetailConsumer(res))
    }

    /**
     * Walks invoiceList from index i, one header per callback instead of a loop. A header whose
     * stored count equals count_plan advances i. Otherwise its plans are fetched and the same
     * header is checked again, until the counts match, the server has no more plans for it, or a
     * request fails. res gets (success, collected plans, error message).
     */
    internal fun doWork(context: Context, id: String, serial: String,
                        res: (Boolean, List<Plan>, String) -> Unit) {
        Log.d("doWork: 0 ", "invoiceList มี " + invoiceList.size)
        // Both exits report success with whatever plans have been collected so far.
        if (invoiceList.size == 0) {
            res.invoke(true, plan, "")
            return
        }
        if (invoiceList.size == i) {
            Log.d("doWork: 0 :", "end")
            res.invoke(true, plan, "")
            return
        }
        val header = invoiceList[i]
        Log.d("doWork: 0 ", "${header.delivery_id} ${header.count_plan}")

        // If the count query yields an empty list, neither branch runs and res is not called.
        getCountPlanDetail(context, "${header.delivery_id}") { planCountDetail ->
            if (!planCountDetail.isEmpty()) {
                // The stored count_plan string is compared with the text form of the counted rows;
                // for example, "3" matches a count of 3.
                if (header.count_plan == planCountDetail[0].countDel.toString()) {
                    i += 1
                    Log.d("doWork: 0 ", "i++")
                    doWork(context, id, serial, res)
                } else {
                    Log.d("doWork: 0 ", "ยังไม่ครบ")
                    val service = DataModule.instance()
                    // The highest stored id for this delivery is sent along with the request. A
                    // response slower than 120 seconds arrives as onError and ends the walk with
                    // false.
                    service!!.getPlanOfDelivery(id, serial, "${header.delivery_id}", planCountDetail[0].id.toString())
                            .subscribeOn(Schedulers.io())
                            .timeout(120, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : DisposableObserver<PlanResponse>() {
                                override fun onNext(t: PlanResponse) {
                                    if (t.isSuccessful) {
                                        // Plans are added to the collected list before they are
                                        // written, so even a failed insert reports them through
                                        // res.
                                        this@LoaderBgDownload.plan.addAll(t.plan)
                                        val insertObservable = Observable.fromCallable {
                                            if (!t.plan.isEmpty()) t.plan.forEach {
                                                insertPlan(it)
                                            }
                                            "1"
                                        }
                                        // The next doWork waits for the inserts on io, so the
                                        // recount sees the new rows. No new plans means the server
                                        // has none left for this header, so the walk moves on.
                                        insertObservable.subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({ _ ->
                                                    if (t.plan.isEmpty()) i += 1
                                                    doWork(context, id, serial, res)
                                                }, { res.invoke(false, this@LoaderBgDownload.plan, "${it.message}") })
                                    } else {
                                        // An unsuccessful response ends the walk with false, as a
                                        // failed request does.
                                        res.invoke(false, this@LoaderBgDownload.plan, "getPlan2 unsuccessful")
                                    }
                                }

                                // A network or timeout failure ends the walk with false and the
                                // exception message.
                                override fun onError(e: Throwable) {
                                    res.invoke(false, this@LoaderBgDownload.plan, "${e.message}")
                                }

                                // Completion does nothing; every path forward is driven from
                                // onNext.
                                override fun onComplete() {}
                            })
                }
            }
        }
    }

    /**
     * Only context, id and serial reach GetPlanSubscribe along with this loader.
     */
    fun getPlan(context: Context, id: String, max_date: String, serial: String, phone_date: String): Observable<String> {
        return Observable.create(GetPlanSubscribe(this, context, id, serial))
    }

    /**
     * The driver id is parsed from the string id in callService, so a non-numeric id fails while
     * the step list is built, before any step runs.
     */
    private fun getAnswers(driverId: Int, context: Context): Observable<String> {
        return Observable.create(GetAnswersSubscribe(this, driverId, context))
    }

    private fun getSignature(driverId: Int, context: Context): Observable<String> {
        return Observable.create(SignatureSubscribe(this, driverId, context))
    }

    private fun getRemark(): Observable<String> {
        return Observable.create(RemarkSubscribe(this))
    }

    private fun getQuestion(context: Context): Observable<String> {
        return Observable.create(QuestionSubscribe(this, context))
    }

    /**
     * Wraps the given plan list in InRoomPlanObservable together with this loader.
     */
    private fun inRoomPlan(p: List<Plan>): Observable<String> {
        return Observable.create(InRoomPlanObservable(this, p))
    }
}
