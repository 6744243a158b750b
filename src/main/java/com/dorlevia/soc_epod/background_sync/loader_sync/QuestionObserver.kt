/*
 * Handles the response of the question download. On success, each question is inserted through the
 * loader on the io scheduler and the emitter receives "true". On failure, the emitter receives
 * "false" and nothing is stored. onComplete passes straight through to the emitter, and onError
 * does too unless the emitter is disposed.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.util.Log
import com.dorlevia.soc_epod.connect.reponses.QuestionResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class QuestionObserver(private val subscriber: QuestionSubscribe, private val emitter: ObservableEmitter<String>) : DisposableObserver<QuestionResponse>() {
    override fun onComplete() {
        this.emitter.onComplete()
    }

    override fun onNext(t: QuestionResponse) {
        if (t.isSuccessful) {
            Log.d("AS56as1d63", "${t.data.size}")
            // Each question becomes its own asynchronous insert, and each one overwrites
            // loader.mDisposable. A null item makes question!! throw inside that insert job, not
            // in onNext.
            t.data.forEach { question ->
                this.subscriber.loader.mDisposable = Observable.fromCallable(fun() {
                    this.subscriber.loader.insertQuestion(question!!)
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(QuestionInsertedConsumer)
            }
            // Emitted as soon as the inserts are scheduled, before any of them may have finished.
            this.emitter.onNext(t.isSuccessful.toString())
        } else {
            this.emitter.onNext(t.isSuccessful.toString())
        }
    }

    override fun onError(e: Throwable) {
        // The error is forwarded only while the emitter's downstream is still subscribed. It is
        // logged in every case.
        if (!this.emitter.isDisposed) {
            this.emitter.onError(e)
        }
        Log.d("As7dasd", e.message.toString())
    }

}
