/*
 * Downloads the signatures for one driver and stores them locally, as one step of an
 * Observable<String> chain. The request runs on IO with a 120-second timeout, and each returned
 * signature is written straight through signatureDao by its own job on the single scheduler.
 * Completion is queued behind those jobs, so the step completes only after every signature has
 * been stored. The emitter gets the success flag as text, and errors carry a "getSignature()"
 * prefix.
 */
package com.dorlevia.soc_epod.sync

import android.content.Context

import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.SignatureResponse
import com.dorlevia.soc_epod.database.SocDatabase

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SignatureSubscriber(val sync: Sync, private val driverId:Int, val context: Context) : ObservableOnSubscribe<String> {


    override fun subscribe(emitter: ObservableEmitter<String>) {
        if(!emitter.isDisposed){
            // driverId is passed to the service unchanged, and the response is handled on the main
            // thread.
            sync.mDisposable = DataModule.instance()!!.getSig(driverId)
                .subscribeOn(Schedulers.io())
                .timeout(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SignatureResponse>() {
                    // Example: with four signatures, this task runs after the fourth insert in the
                    // single-thread queue. An insert error is therefore seen before completion.
                    override fun onComplete() {
                        // queued behind the inserts (single scheduler), so an insert's error
                        // comes first and the next step starts only once they are stored
                        Schedulers.single().scheduleDirect { AndroidSchedulers.mainThread().scheduleDirect { emitter.onComplete() } }
                    }

                    override fun onNext(t: SignatureResponse) {
                        if(t.isSuccessful){
                            // A successful response must have non-null data. An unsuccessful one
                            // stores nothing and emits "false".
                            for (sign in t.data!!){
                                // Each signature is inserted on its own subscription on the
                                // single scheduler, and the flag is emitted without waiting for
                                // them; onComplete waits for them.
                                sync.mDisposable = Observable.fromCallable {
                                    // The DAO is reached through SocDatabase(context) inside each
                                    // job, on the single-scheduler thread, rather than through
                                    // Sync.
                                    SocDatabase(context).signatureDao.insertSignature(sign)
                                }.subscribeOn(Schedulers.single())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ }, {
                                        if (!emitter.isDisposed) {
                                            emitter.onError(Throwable("getSignature() : ${it.message}"))
                                        }
                                    })
                            }
                            // Emitted before the queued inserts run, so "true" means the response
                            // succeeded, not that the rows are stored.
                            emitter.onNext(t.isSuccessful.toString())
                        } else {
                            emitter.onNext(t.isSuccessful.toString())
                        }
                    }

                    // This also receives the timeout error when the service does not answer within
                    // 120 seconds.
                    override fun onError(e: Throwable) {
                        if(!emitter.isDisposed) {
                            emitter.onError(Throwable("getSignature() : ${e.message}"))
                        }
                    }


                })

        }
    }
}
