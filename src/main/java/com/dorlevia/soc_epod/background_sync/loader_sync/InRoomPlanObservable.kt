/*
 * Wraps a plan insert as an Observable source. On subscription it runs InRoomPlanCallable on the
 * io scheduler and switches to the main thread. It then hands the result to an InRoomPlanConsumer
 * built around the outer emitter. The callable reads the download and plans fields.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import com.dorlevia.soc_epod.database.entity.plan.Plan
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class InRoomPlanObservable(val download : LoaderBgDownload, val plans : List<Plan>) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            Observable.fromCallable(InRoomPlanCallable(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(InRoomPlanConsumer(emitter), Consumer { if (!emitter.isDisposed) emitter.onError(it) })
        }
    }
}
