/*
 * A completion callback that emits one success string on the wrapped emitter and then completes
 * it, since RxJava ignores items sent after completion.
 */
package com.dorlevia.soc_epod.sync

import android.util.Log

import io.reactivex.ObservableEmitter

class SyncPlanProcessOnComplete(private val emitter: ObservableEmitter<String>) : () -> Unit {
    override fun invoke() {
        emitter.onNext("success: uploadPlan")
        emitter.onComplete()
        Log.d("planProcess", "onComplete: ")
    }

}
