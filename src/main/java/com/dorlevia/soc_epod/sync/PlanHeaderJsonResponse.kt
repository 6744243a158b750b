/*
 * Merges the plan headers sent by the server into the ones already stored. value() first passes
 * the server list to sync.DelPlanHeadDetailNotinDB. For each server header, it then updates the
 * stored row with the same delivery_id, or inserts the header when no row matches or nothing was
 * stored; a changed count_plan also deletes that delivery's plan detail. The writes are queued on
 * the single scheduler, and complete() queues the final Success there too, while error() fails the
 * emitter.
 */
package com.dorlevia.soc_epod.sync

import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlanHeaderJsonResponse(val owner: PlanHeaderWhereResponse, val planHeaderDB: List<PlanHeader>) :
    SyncContract.HeaderFromJsonResponse {
    override fun value(planHeaderJson: List<PlanHeader>) {
        Log.d("", "JSON: size ${planHeaderDB.size} / ${planHeaderJson.size}")
        owner.sub.sync.DelPlanHeadDetailNotinDB(owner.sub.context, planHeaderJson)
        for (header in planHeaderJson) {
            Log.d("SyncHeader", "JSON: "+header.delivery_id)
            // planHeaderDB is the snapshot read before the request, so headers inserted during
            // this pass are never compared against it.
            if (planHeaderDB.isNotEmpty()) {
                var flag = false
                // Every stored header is checked, not only the first match, so duplicate
                // delivery_id rows in the snapshot queue one update each.
                for (headerDB in planHeaderDB) {

                    if (headerDB.delivery_id == header.delivery_id) {

                        // Example: stored count_plan 3 and server count_plan 5, so the old plan
                        // detail for that delivery is deleted and the update below writes 5.
                        if (header.count_plan != headerDB.count_plan) {
                            owner.sub.sync.deletePlanDetail(headerDB.delivery_id.toString(), owner.sub.context, DeletePlanDetailDone)
                        }

                        // delivery_id is set to itself and both ids bind the server header's
                        // delivery_id, so only delivery_no and count_plan actually change.
                        val sql =
                            "update plan_header set delivery_id = ?, delivery_no = ?, count_plan = ? where delivery_id = ? "
                        val queryh = SimpleSQLiteQuery(
                            sql,
                            arrayOf<Any?>(
                                header.delivery_id.toString(),
                                header.delivery_no.toString(),
                                header.count_plan.toString(),
                                header.delivery_id.toString()
                            )
                        )
                        // Each write reassigns sync.mDisposable, so only the last subscription
                        // stays referenced there. Writes run in order on the single scheduler.
                        owner.sub.sync.mDisposable = SocDatabase.invoke(owner.sub.context).planHeaderDao
                            .updateHeader(queryh)
                            .subscribeOn(Schedulers.single())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(UpdateHeaderDone)
                        Log.d("SyncHeader", "DB: update")
                        flag = true
                    }
                }

                // No stored header shares this delivery_id, so the header is new to the database.
                if (flag == false) {
                    Log.d("SyncHeader", "DB: insert")
                    owner.sub.sync.mDisposable =
                        io.reactivex.Observable.fromCallable(InsertPlanHeaderCallable(this, header))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(InsertPlanHeaderDone)
                }
            } else {

                Log.d("SyncHeader", "DB: insert")
                owner.sub.sync.mDisposable =
                    io.reactivex.Observable.fromCallable(InsertPlanHeaderFirstCallable(this, header))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(InsertPlanHeaderFirstDone)
            }


        }

        // Success is sent and the emitter completes in complete(), behind the writes.

    }

    override fun complete() {
        // queued behind the header writes and deletes, so the plans are read only once the
        // headers are stored
        Schedulers.single().scheduleDirect {
            owner.emitter.onNext("Success")
            owner.emitter.onComplete()
        }
    }

    /**
     * Skipped for a disposed emitter, since RxJava would otherwise hand the error to RxJavaPlugins
     * as undeliverable.
     */
    override fun error(error: Throwable) {
        if (!owner.emitter.isDisposed) {
            owner.emitter.onError(Throwable("getPlanHeader() : " + error.message))
        }
    }

}
