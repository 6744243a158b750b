/*
 * Starts a login when subscribed: asks sync for the stored user and passes it, with the emitter,
 * to DbLoginUserAction, which reports the outcome.
 */
package com.dorlevia.soc_epod.sync

import android.content.Context
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class DbLoginSubscriber(
        var sync: Sync,
        var context: Context
):ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            sync.getUser(context, DbLoginUserAction(this, emitter))
        }
    }
}
