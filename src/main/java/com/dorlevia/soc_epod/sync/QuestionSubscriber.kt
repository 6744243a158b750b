/*
 * Replaces the stored questions with the ones returned by the service, as one step of a sync
 * chain. On subscribe it queues a delete of the existing questions on the single scheduler. It
 * then requests the questions with a 120-second timeout, and each one received is inserted by its
 * own job on that same scheduler. Because that scheduler runs jobs in queue order, the delete, the
 * inserts and the final completion run in sequence. The emitter gets the response's success flag
 * as text, and delete, insert and network errors are forwarded with a "getQuestion()" prefix.
 */
package com.dorlevia.soc_epod.sync

import android.content.Context
import android.util.Log

import androidx.sqlite.db.SimpleSQLiteQuery

import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.QuestionResponse
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.rowquery.rwclose.RowClose

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class QuestionSubscriber(val sync: Sync, private val context: Context) :
    ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {

            // delete pre questions (single scheduler, so it runs before the inserts below)
            SocDatabase(context).questionDao.deleteAll(SimpleSQLiteQuery(RowClose.deleteQuestion()))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, {
                    // isDisposed is also true once the emitter has terminated. A second error is
                    // therefore dropped rather than sent to RxJava's global error handler.
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("getQuestion() : ${it.message}"))
                    }
                })


            // request the service
            sync.mDisposable = DataModule.instance()!!.getQuestion()
                .subscribeOn(Schedulers.io())
                .timeout(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<QuestionResponse>() {
                    // For example, with three questions the single queue holds the delete, then
                    // three inserts, then this task. The emitter therefore completes after the
                    // third insert has finished.
                    override fun onComplete() {
                        // queued behind the inserts (single scheduler), so an insert's error
                        // comes first and the next step starts only once they are stored
                        Schedulers.single().scheduleDirect { AndroidSchedulers.mainThread().scheduleDirect { emitter.onComplete() } }
                    }

                    override fun onNext(t: QuestionResponse) {
                        // An unsuccessful response inserts nothing, but the delete queued above
                        // still runs. The flag "false" is emitted as a normal item, not as an
                        // error.
                        if (t.isSuccessful) {
                            Log.d("AS56as1d63", t.data.size.toString())
                            for (question in t.data) {

                                // Each insert runs on its own subscription on the single
                                // scheduler, and the flag is emitted without waiting for them;
                                // onComplete waits for them.
                                sync.mDisposable = Observable.fromCallable {
                                    // A null entry in data throws inside the callable and reaches
                                    // the emitter through the error handler below.
                                    sync.insertQuestion(question!!)
                                }.subscribeOn(Schedulers.single())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ }, {
                                        if (!emitter.isDisposed) {
                                            emitter.onError(Throwable("getQuestion() : ${it.message}"))
                                        }
                                    })


                            }
                            // Sent right after the inserts are queued, so "true" can arrive before
                            // any of them has run. Only completion is ordered after them.
                            emitter.onNext(t.isSuccessful.toString())
                        } else {
                            emitter.onNext(t.isSuccessful.toString())
                        }

                    }

                    // A network failure or the 120-second timeout arrives here as a
                    // TimeoutException, and no insert is queued in that case.
                    override fun onError(e: Throwable) {
                        // on Error
                        if(!emitter.isDisposed) {
                            emitter.onError(Throwable("getQuestion() : ${e.message}"))
                        }
                        Log.d("As7dasd", e.message.toString())
                    }


                })
        }
    }
}
