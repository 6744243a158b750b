/*
 * Handles the response of the remark download. Each remark in a successful response is stored
 * through the loader's inRoomRemark on the io scheduler, and the emitter then gets "true".
 * onComplete passes through to the emitter.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.util.Log
import com.dorlevia.soc_epod.connect.reponses.RemarkResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class RemarkObserver(private val subscriber: RemarkSubscribe, private val emitter: ObservableEmitter<String>) : DisposableObserver<RemarkResponse>() {
    override fun onComplete() {
        this.emitter.onComplete()
    }

    /**
     * A successful response must carry data, or a NullPointerException is passed on as an error.
     * A failed response emits "false" and stores nothing.
     */
    override fun onNext(t: RemarkResponse) {
        Log.d("As5dasd", t.isSuccessful.toString())
        if (t.isSuccessful) {
            if (t.data != null) {
                // Each remark becomes a separate asynchronous write that replaces
                // loader.mDisposable, so only the last write's disposable is kept there.
                t.data?.forEach { remark ->
                    this.subscriber.loader.mDisposable = Observable.fromCallable(fun() {
                        this.subscriber.loader.inRoomRemark(remark)
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(RemarkInsertedConsumer)
                }
                // Sent once every write is scheduled, which may be before any of them has
                // finished.
                this.emitter.onNext(t.isSuccessful.toString())
            } else {
                // Calls this observer's own onError, which logs the exception and forwards it
                // while the emitter is not disposed.
                onError(NullPointerException())
            }
        } else {
            this.emitter.onNext(t.isSuccessful.toString())
        }
    }

    /**
     * The log line runs first, so the error message is recorded even when the emitter is already
     * disposed.
     */
    override fun onError(e: Throwable) {
        Log.d("As5dasd", e.message.toString())
        if (!this.emitter.isDisposed) {
            this.emitter.onError(e)
        }
    }

}
