/*
 * A stateless singleton that only logs each emitted string under the planProcess tag.
 */
package com.dorlevia.soc_epod.sync

import android.util.Log

object SyncPlanProcessOnNext : (String) -> Unit {
    override fun invoke(s: String) {
        Log.d("planProcess", "onNext: $s")
    }

}
