/*
 * On subscription, unless the emitter is already disposed, asks LoaderBgDownload for the user and
 * passes the user to an UploadFileDBUserHandler, which finishes the emitter. The context field is
 * shared with that handler for the export.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.content.Context
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class UploadFileDBObservable(
        val download: LoaderBgDownload,
        val context: Context
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if(!emitter.isDisposed){
            download.getUser(context, UploadFileDBUserHandler(this, emitter))
        }
    }
}
