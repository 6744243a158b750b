/*
 * Turns a CloseJob query result into a Boolean callback; errors, an empty completion and the
 * subscription are ignored, so the callback runs only on success.
 */
package com.dorlevia.soc_epod.sync

import com.dorlevia.soc_epod.database.entity.plan.CloseJob

import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable

class CloseJobObserver(private val callback: (Boolean) -> Unit) :
    MaybeObserver<List<CloseJob>> {

    override fun onSuccess(t: List<CloseJob>) {
        // Only the first row is read, and its quantity must be exactly "true". Any other text
        // gives false, and the list must not be empty.
        if (t[0].quantity == "true") {
            callback(true)
        } else {
            callback(false)
        }
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {

    }

}
