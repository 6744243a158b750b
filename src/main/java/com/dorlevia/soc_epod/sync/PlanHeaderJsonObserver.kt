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
     * Both outcomes forward t.plan unchanged, so isSuccessful does not change what
     * HeaderFromJsonResponse receives.
     */
    override fun onNext(t: PlanHeaderResponse) {
        if (t.isSuccessful) {
            response.value(t.plan)
        } else {
            response.value(t.plan)
        }
    }

    /**
     * Errors go to response.error, which ends the chain.
     */
    override fun onError(e: Throwable) {
        response.error(e)
    }

}
