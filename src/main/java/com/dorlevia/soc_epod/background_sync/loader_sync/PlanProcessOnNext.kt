/*
 * Stateless item callback that only logs each plan-process message.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.util.Log

object PlanProcessOnNext : (String) ->Unit {
    override fun invoke(message: String) {
        Log.d("planProcess", "onNext: $message")
    }
}
