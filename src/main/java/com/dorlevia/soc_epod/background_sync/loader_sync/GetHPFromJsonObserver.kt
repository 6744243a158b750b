/*
 * Forwards a plan header response stream to a HeaderFromJsonResponse callback by routing the plan
 * to value, completion to complete and errors to error.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import com.dorlevia.soc_epod.connect.reponses.sync.PlanHeaderResponse
import com.dorlevia.soc_epod.sync.SyncContract
import io.reactivex.observers.DisposableObserver

internal class GetHPFromJsonObserver(val response: SyncContract.HeaderFromJsonResponse) : DisposableObserver<PlanHeaderResponse>() {
    override fun onComplete() {
        response.complete()
    }

    override fun onNext(t: PlanHeaderResponse) {
        // Both branches pass t.plan, so an unsuccessful response is forwarded in the same way.
        if (t.isSuccessful) {
            response.value(t.plan)
        } else {
            response.value(t.plan)
        }
    }

    override fun onError(e: Throwable) {
        response.error(e)
    }

}
