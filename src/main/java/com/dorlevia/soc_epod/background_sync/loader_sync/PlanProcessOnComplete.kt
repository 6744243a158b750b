/*
 * Completion callback for the plan process. It emits "success: uploadPlan" before onComplete,
 * since items after completion are dropped.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.util.Log
import io.reactivex.ObservableEmitter

class PlanProcessOnComplete( private val emitter : ObservableEmitter<String>) : () -> Unit{
    override fun invoke() {
        emitter.onNext("success: uploadPlan")
        emitter.onComplete()
        Log.d("planProcess", "onComplete: ")
    }
}
