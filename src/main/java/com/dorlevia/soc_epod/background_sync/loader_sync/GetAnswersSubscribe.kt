/*
 * Fetches a driver's answers from the network, stores each one in the local database and reports
 * the outcome as string events on a wrapping Observable. The network call runs on the io scheduler
 * with a 120-second timeout and is observed on the main thread, while each answer insert is its
 * own io task. Every disposable is assigned to the shared download.mDisposable field, so each
 * later assignment overwrites the earlier reference.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.content.Context
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.connect.reponses.AnswerResponse
import com.dorlevia.soc_epod.database.SocDatabase
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class GetAnswersSubscribe(private val download: LoaderBgDownload, private val driverId: Int, private val context: Context) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            download.mDisposable = DataModule.instance()!!.getAnswers(driverId)
                    .subscribeOn(Schedulers.io())
                    .timeout(120, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<AnswerResponse>() {
                        // The wrapper completes when the network stream completes, whether or not
                        // the answer inserts have finished.
                        override fun onComplete() {
                            emitter.onComplete()
                        }

                        override fun onNext(t: AnswerResponse) {
                            if (t.isSuccessful) {
                                for (answer in t.data!!) {
                                    // Each answer gets its own insert task, and none of them is
                                    // awaited before the event below.
                                    download.mDisposable = Observable.fromCallable { SocDatabase(context).questionDao.insertAnswer(answer) }
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({

                                            }, { if (!emitter.isDisposed) emitter.onError(it) })
                                }
                                // Emits "true" once the inserts have been started, so an insert
                                // that fails later can still reach the emitter as an error.
                                emitter.onNext(t.isSuccessful.toString())
                            } else {
                                // Emits "false" with nothing stored, and the stream stays open
                                // until the network onComplete.
                                emitter.onNext(t.isSuccessful.toString())
                            }

                        }

                        override fun onError(e: Throwable) {
                            if (!emitter.isDisposed) emitter.onError(e)
                        }
                    })
        }
    }
}
