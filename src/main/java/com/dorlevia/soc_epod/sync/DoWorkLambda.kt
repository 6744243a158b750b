/*
 * Handles one step of the plan sync loop from the count rows of the current invoice header. If the
 * header's count_plan matches the locally stored count, it advances Sync's shared invoiceIndex and
 * calls sync.doWork again. Otherwise it fetches the delivery's plans from the server, adds them to
 * sync.plan, inserts them off the main thread, and then calls doWork again. The loop runs through
 * Sync's shared invoiceIndex and plan fields, and the failure paths here report res(false,
 * sync.plan, message).
 */
package com.dorlevia.soc_epod.sync

import android.content.Context
import android.util.Log
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.PlanResponse
import com.dorlevia.soc_epod.database.entity.plan.Plan
import com.dorlevia.soc_epod.database.entity.plan.PlanCountDetail
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * res receives a success flag, the plans gathered so far in sync.plan, and a message; it is handed
 * unchanged to each doWork call.
 */
class DoWorkLambda(val sync: Sync, val invoice: PlanHeader, val context: Context, val id: String, val serial: String, val res: (Boolean, List<Plan>, String) -> Unit): (List<PlanCountDetail>?) -> Unit {
    override fun invoke(it: List<PlanCountDetail>?) {
        // Only the first count row is read. A null list throws at the !!, and an empty list ends
        // this step without calling doWork or res.
        if (it!!.isNotEmpty()) {
            // Every detail of this invoice is stored locally, so continue with the next one
            if (invoice.count_plan == it[0].countDel.toString()) {
                // sync.invoiceIndex advances only when the counts match; after a fetch that brings
                // plans doWork recounts the same invoice.
                sync.invoiceIndex++
                Log.d("doWork: 0 ", "i++")
                sync.doWork(context, id, serial, res)
            } else {
                Log.d("doWork: 0 ", "ยังไม่ครบ")
                // count_plan is compared as text with countDel.toString(), so "5" against 5
                // matches while "05" against 5 does not and lands here. The request passes the
                // first row's id, runs on the io scheduler, fails if no reply arrives within 120
                // seconds, and delivers on the main thread.
                DataModule.instance()!!
                        .getPlanOfDelivery(id, serial, invoice.delivery_id.toString(), it[0].id.toString())
                        .subscribeOn(Schedulers.io())
                        .timeout(120, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<PlanResponse>() {
                            override fun onComplete() {
                            }

                            override fun onNext(t: PlanResponse) {
                                // An unsuccessful reply stops the loop through the else branch
                                // below.
                                if (t.isSuccessful) {
                                    // Plans are added to sync.plan before they are stored, so the
                                    // list passed to res includes them even when an insert then
                                    // fails.
                                    sync.plan.addAll(t.plan)
                                    // All inserts for this reply run in one callable on the io
                                    // scheduler; the "1" it returns only marks that they finished,
                                    // and the subscriber ignores it.
                                    Observable.fromCallable {
                                        if (t.plan.isNotEmpty()) {
                                            for (plan in t.plan) {
                                                sync.insertPlan(plan)
                                            }
                                        }
                                        "1"
                                    }.subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({
                                                // doWork continues only after every insert from this
                                                // reply has returned. No new plans means the server
                                                // has none left for this invoice, so the loop moves on.
                                                if (t.plan.isEmpty()) sync.invoiceIndex++
                                                sync.doWork(context, id, serial, res)
                                            }, { e -> res(false, sync.plan, e.message.toString()) })
                                } else {
                                    res(false, sync.plan, "the server did not send the plans of delivery ${invoice.delivery_id}")
                                }
                            }

                            // Network errors and the 120-second timeout both end here and report
                            // the plans accumulated so far.
                            override fun onError(e: Throwable) {
                                res(false, sync.plan, e.message.toString())
                            }

                        })
            }
        }


    }
}
