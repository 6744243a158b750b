/*
 * An Observable source that, unless already disposed, passes an UploadFileDbUser callback to
 * sync.getUser; context is internal so that callback can read it.
 */
package com.dorlevia.soc_epod.sync

import android.content.Context

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class UploadFileDbSubscribe(private val sync: Sync, internal val context: Context) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            sync.getUser(context, UploadFileDbUser(this, emitter))
        }
    }

}
