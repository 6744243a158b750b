/*
 * Downloads a driver's answers and stores each one in the local database as one observable step.
 * On subscribe it starts the getAnswers request and keeps the disposable in sync.mDisposable. For
 * a successful reply, it queues one insert per answer on the single scheduler and emits "true". On
 * completion, it queues the final onComplete behind those inserts. A failed request or a failed
 * insert becomes an onError whose message begins "getAnswers() :", and an unsuccessful reply emits
 * "false" without storing anything.
 */
package com.dorlevia.soc_epod.sync

import android.content.Context
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.AnswerResponse
import com.dorlevia.soc_epod.database.SocDatabase
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class GetAnswersSubscribe(val sync: Sync, val driverId: Int, val context: Context) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed){
            // sync.mDisposable is reassigned here and again for each insert, so afterwards it
            // holds the last insert's subscription rather than the request's.
            sync.mDisposable = DataModule.instance()!!
                    .getAnswers(driverId)
                    .subscribeOn(Schedulers.io())
                    .timeout(120,TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<AnswerResponse>(){
                        override fun onComplete() {
                            // queued behind the inserts (single scheduler), so an insert's error
                            // comes first and the next step starts only once they are stored
                            Schedulers.single().scheduleDirect { AndroidSchedulers.mainThread().scheduleDirect { emitter.onComplete() } }
                        }

                        override fun onNext(t: AnswerResponse) {
                            if (t.isSuccessful){
                                // data is forced with !!, so a successful reply whose data is null
                                // throws inside onNext.
                                for (answer in t.data!!){
                                    // Schedulers.single() runs its tasks one at a time in
                                    // submission order, so the answers are inserted in the order
                                    // of t.data.
                                    sync.mDisposable = Observable.fromCallable {
                                        SocDatabase.invoke(context).questionDao.insertAnswer(answer)
                                    }.subscribeOn(Schedulers.single())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(Consumer {}, Consumer {
                                                // The first failing insert errors the emitter, which
                                                // disposes it, so errors from later inserts are
                                                // dropped by this check.
                                                if (!emitter.isDisposed)
                                                    emitter.onError(Throwable("getAnswers() : ${it.message}"))
                                            })
                                }
                                // Emitted without waiting for the inserts; onComplete waits for
                                // them.
                                emitter.onNext(t.isSuccessful.toString())
                            }else{
                                // No inserts are queued on this path, so the completion queued in
                                // onComplete follows without waiting.
                                emitter.onNext(t.isSuccessful.toString())
                            }
                        }

                        // Covers both request failures and the 120-second timeout.
                        override fun onError(e: Throwable) {
                            if (!emitter.isDisposed)
                                emitter.onError(Throwable("getAnswers() : ${e.message}"))
                        }


                    })
        }
    }

}
