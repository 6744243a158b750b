package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.connect.reponses.sync.PlanHeaderResponse
import io.reactivex.observers.DisposableObserver

/**
 * Observer for the plan headers requested in getHPFromJson()
 * The result will be send to SyncContract.HeaderFromJsonResponse
 */
class PlanHeaderJsonObserver(
    private val response: SyncContract.HeaderFromJsonResponse
) : DisposableObserver<PlanHeaderResponse>() {
    override fun onComplete() {
        response.complete()
    }

    /**
     * Only a successful reply forwards t.plan; an unsuccessful one goes to response.error, so its
     * list never drives the deletes and merges of the stored headers.
     */
    override fun onNext(t: PlanHeaderResponse) {
        if (t.isSuccessful) {
            response.value(t.plan)
        } else {
            response.error(Throwable("the server did not send the plan headers"))
        }
    }

    /**
     * Errors go to response.error, which ends the chain.
     */
    override fun onError(e: Throwable) {
        response.error(e)
    }

}
