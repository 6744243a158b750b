/*
 * Starts a plan sync on subscription: it resets sync's invoice list and index, then reads the
 * stored headers and hands them to PlanHeaderLoadResponse.
 */
package com.dorlevia.soc_epod.sync

import android.content.Context
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PlanSubscriber(var sync: Sync, val context: Context, val id: String, val serial: String) :
    ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            sync.invoiceList = ArrayList()
            sync.invoiceIndex = 0
            sync.getHeaderFromDBQu(context, PlanHeaderLoadResponse(this, emitter))
        }
    }


}
