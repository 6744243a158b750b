/*
 * Handles the response of the signature download. Each signature in a successful response is
 * inserted directly through signatureDao on the io scheduler, and the emitter then gets "true". A
 * failed response emits "false" and stores nothing.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import com.dorlevia.soc_epod.connect.reponses.SignatureResponse
import com.dorlevia.soc_epod.database.SocDatabase
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class SignatureObserver(private val subscriber: SignatureSubscribe, private val emitter: ObservableEmitter<String>) : DisposableObserver<SignatureResponse>() {
    override fun onComplete() {
        this.emitter.onComplete()
    }

    override fun onNext(t: SignatureResponse) {
        if (t.isSuccessful) {
            if (t.data != null) {
                // Each signature is a separate asynchronous insert that overwrites
                // loader.mDisposable, so only the last one's disposable is kept there.
                t.data?.forEach { sign ->
                    this.subscriber.loader.mDisposable = Observable.fromCallable(fun() {
                        // A SocDatabase is constructed from the subscriber's context for every
                        // signature.
                        SocDatabase(this.subscriber.context).signatureDao.insertSignature(sign)
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SignatureInsertedConsumer)
                }
                // Emitted once every insert is scheduled, not once they have finished.
                this.emitter.onNext(t.isSuccessful.toString())
            } else {
                // Success without data is passed on as an error.
                onError(NullPointerException())
            }
        } else {
            this.emitter.onNext(t.isSuccessful.toString())
        }
    }

    override fun onError(e: Throwable) {
        // Unlike the remark observer, this one logs nothing, so an error after disposal disappears
        // silently.
        if (!this.emitter.isDisposed) {
            this.emitter.onError(e)
        }
    }

}
