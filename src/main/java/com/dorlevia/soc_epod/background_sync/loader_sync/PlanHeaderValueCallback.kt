/*
 * Merges plan headers parsed from JSON into the stored headers given at construction, and reports
 * through the emitter held by the where-callback. Each update or insert runs asynchronously on the
 * io scheduler. Each assignment replaces the loader's mDisposable, so only the most recent write's
 * disposable is kept there. value emits "Success" once every write has been started, not once they
 * have finished. complete and error are the only members here that end the emitter.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.sync.SyncContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlanHeaderValueCallback(private val whereCallback: PlanHeaderWhereCallback, private val planHeaderDB: List<PlanHeader>) : SyncContract.HeaderFromJsonResponse {
    override fun complete() {
        // value never ends the stream itself, so the outer Observable completes only when this is
        // called.
        this.whereCallback.emitter.onComplete()
    }

    override fun error(error: Throwable) {
        if (!this.whereCallback.emitter.isDisposed) {
            // The message is prefixed with the method name, and the original throwable is not
            // attached as the cause, so its stack trace is lost.
            whereCallback.emitter.onError(Throwable("getPlanHeader() : ${error.message}"))
        }
    }

    /**
     * A JSON header matches a stored one by delivery_id. A JSON header that matches no stored one
     * is inserted instead of updated.
     */
    override fun value(planHeaderJson: List<PlanHeader>) {
        // hj!! throws a NullPointerException inside value if the JSON list holds a null entry.
        for (hj in planHeaderJson) {
            Log.d("SyncHeader", "JSON: ${hj!!.delivery_id}")
            if (planHeaderDB.any { it.delivery_id == hj.delivery_id }) {
                // Every stored header with the same delivery_id is handled, so duplicate stored
                // rows each trigger their own update.
                for (hd in planHeaderDB) {
                    if (hd.delivery_id == hj.delivery_id) {
                        // When the plan count differs, the stored details for this delivery are
                        // deleted through the loader with a no-op callback. The header update
                        // below still runs in either case. Nothing here waits for the delete to
                        // finish.
                        if (hj.count_plan != hd.count_plan) {
                            this.whereCallback.subscriber.loader.deletePlanDetail(hd.delivery_id.toString(),
                                    this.whereCallback.subscriber.context, PlanHeaderNoopFunction)
                        }
                        // values are bound as text, as they were quoted in the statement before
                        val update = "update plan_header set delivery_id = ?, delivery_no = ?, count_plan = ? " +
                                "where delivery_id = ? "
                        // The last argument is the key in the where clause. It equals the new
                        // delivery_id, so the row being updated keeps the same key.
                        val updateQuery = SimpleSQLiteQuery(update, arrayOf<Any?>(hj.delivery_id.toString(), hj.delivery_no.toString(),
                                hj.count_plan.toString(), hj.delivery_id.toString()))
                        // SocDatabase is constructed from the subscriber's context for each
                        // matching header.
                        this.whereCallback.subscriber.loader.mDisposable =
                                SocDatabase(this.whereCallback.subscriber.context).planHeaderDao.updateHeader(updateQuery)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(PlanHeaderStringConsumer)
                        Log.d("SyncHeader", "DB: update")
                    }
                }
            } else {
                Log.d("SyncHeader", "DB: insert")
                // A header that is new to the database is inserted through
                // PlanHeaderInsertCallable on the io scheduler, and PlanHeaderDoneConsumer
                // receives the result.
                this.whereCallback.subscriber.loader.mDisposable =
                        Observable.fromCallable(PlanHeaderInsertCallable(this.whereCallback.subscriber.loader, hj))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(PlanHeaderDoneConsumer)
            }
        }
        // Sent right after the writes are scheduled, so it does not mean any of them is stored
        // yet.
        this.whereCallback.emitter.onNext("Success")
    }

}
