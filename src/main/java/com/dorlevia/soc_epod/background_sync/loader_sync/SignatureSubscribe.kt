/*
 * Starts the signature sync for one driver: it requests that driver's signatures from DataModule
 * and hands the response, with the same emitter, to a SignatureObserver.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.content.Context
import com.dorlevia.soc_epod.connect.DataModule
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SignatureSubscribe(val loader: LoaderBgDownload, val driverId: Int, val context: Context) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            // driverId is passed unchanged to getSig. The request times out after 120 seconds, and
            // a null DataModule instance or a null getSig result makes subscribe throw a
            // NullPointerException.
            this.loader.mDisposable = DataModule.instance()?.getSig(this.driverId)?.subscribeOn(Schedulers.io())
                    ?.timeout(120, TimeUnit.SECONDS)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeWith(
                            SignatureObserver(this, emitter)
                    ) ?: throw NullPointerException()
        }
    }

}
