/*
 * Handles the stored plan headers for a plan sync: each one is appended to sync.invoiceList, then
 * sync.doWork runs and its callback ends the emitter with Success or a getPlan() error.
 */
package com.dorlevia.soc_epod.sync

import android.util.Log
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import io.reactivex.ObservableEmitter

/**
 * Add loaded plan headers to the invoice list then run doWork
 */
class PlanHeaderLoadResponse(val sub: PlanSubscriber, val emitter: ObservableEmitter<String>) :
    SyncContract.HeaderWhereResponse {
    override fun value(planHeader: List<PlanHeader>) {
        if (planHeader.isNotEmpty()) {
            Log.d("SyncHeader", planHeader.size.toString())
            for (header in planHeader) {
                Log.d("aaaaaaasdas6: 0 ", "add")
                sub.sync.invoiceList.add(header)
            }

            sub.sync.doWork(sub.context, sub.id, sub.serial) { success, list, msg ->
                if (success) {
                    emitter.onNext("Success")
                    emitter.onComplete()
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("getPlan() : $msg"))
                    }

                }
            }
        } else {
            // An empty header list leaves nothing to fetch, so the sync succeeds at once without
            // calling doWork.
            emitter.onNext("Success")
            emitter.onComplete()
        }

    }
}
