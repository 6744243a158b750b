/*
 * Starts the remark sync: it requests the remarks from DataModule and hands the response, with the
 * same emitter, to a RemarkObserver.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import com.dorlevia.soc_epod.connect.DataModule
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RemarkSubscribe(val loader: LoaderBgDownload) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            // The request fails with a timeout after 120 seconds without a response. A null
            // DataModule instance or a null getRemark() result makes subscribe throw a
            // NullPointerException.
            loader.mDisposable = DataModule.instance()?.getRemark()?.subscribeOn(Schedulers.io())
                    ?.timeout(120, TimeUnit.SECONDS)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeWith(
                            RemarkObserver(this, emitter)
                    ) ?: throw NullPointerException()
        }
    }

}
