/*
 * Downloads remarks from the service and stores each one through Sync, as one step of an
 * Observable<String> chain. The request runs on IO with a 120-second timeout, and the response is
 * handled on the main thread. Each remark is inserted by its own job on the single scheduler, and
 * completion is queued behind those jobs on that scheduler. The emitter receives the success flag
 * as "true" or "false", and errors are forwarded with a "getRemark()" prefix.
 */
package com.dorlevia.soc_epod.sync

import android.util.Log

import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.RemarkResponse

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RemarkSubscriber(val sync: Sync) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            // mDisposable is reassigned by every insert below, so it ends up holding the last
            // subscription created.
            sync.mDisposable = DataModule.instance()!!.getRemark()
                .subscribeOn(Schedulers.io())
                .timeout(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<RemarkResponse>() {
                    // Example: with two remarks the single queue runs insert, insert and then this
                    // task. The next chained step starts only after both rows are stored.
                    override fun onComplete() {
                        // queued behind the inserts (single scheduler), so an insert's error
                        // comes first and the next step starts only once they are stored
                        Schedulers.single().scheduleDirect { AndroidSchedulers.mainThread().scheduleDirect { emitter.onComplete() } }
                    }

                    override fun onNext(t: RemarkResponse) {
                        Log.d("As5dasd", t.isSuccessful.toString())
                        if (t.isSuccessful) {
                            // A successful response must carry a non-null data list. An empty list
                            // inserts nothing and still emits "true".
                            for (remark in t.data!!) {
                                // Inserts run on separate subscriptions on the single scheduler,
                                // and the flag below is emitted without waiting for them;
                                // onComplete waits for them.
                                sync.mDisposable = Observable.fromCallable {
                                    // An exception from this insert is passed to the emitter as an
                                    // error, unless the emitter is disposed. The other queued
                                    // inserts still run.
                                    sync.insertRemark(remark)
                                }.subscribeOn(Schedulers.single())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ }, {
                                        if (!emitter.isDisposed) {
                                            emitter.onError(Throwable("getRemark() : ${it.message}"))
                                        }
                                    })
                            }
                            // This flag does not wait for the inserts queued above. Downstream
                            // code learns they are done only through onComplete.
                            emitter.onNext(t.isSuccessful.toString())
                        } else {
                            emitter.onNext(t.isSuccessful.toString())
                        }
                    }

                    // The message is logged before the emitter check, so it is recorded even when
                    // the emitter has already terminated.
                    override fun onError(e: Throwable) {
                        Log.d("As5dasd", e.message.toString())
                        if(!emitter.isDisposed) {
                            emitter.onError(Throwable("getRemark() : ${e.message}"))
                        }
                    }
                })

        }
    }
}
