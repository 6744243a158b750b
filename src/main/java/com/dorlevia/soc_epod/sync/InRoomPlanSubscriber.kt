/*
 * Wraps the storing of a list of plans as one step of an Observable<String>. When subscribed, it
 * inserts every plan through Sync off the main thread. Then, on the main thread, it emits "1" and
 * completes. If any insert throws, the rest are skipped and the error goes to the emitter, unless
 * the emitter is already disposed.
 */
package com.dorlevia.soc_epod.sync

import android.util.Log

import com.dorlevia.soc_epod.database.entity.plan.Plan

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Callable

class InRoomPlanSubscriber(val sync: Sync, val plans: List<Plan>): ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if(!emitter.isDisposed){

            // Runs the plans one by one in list order. An empty list inserts nothing and still
            // yields "1".
            val observable = Observable.fromCallable(object :Callable<String>{
                override fun call(): String {
                    if (plans.isNotEmpty()){
                        for (p in plans){
                            sync.insertPlan(p)
                        }
                    }
                    return "1"
                }
            })

            // The inserts run on an IO thread. The emission is moved back to the main thread
            // before it reaches the outer emitter.
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String>{
                    override fun accept(t: String?) {
                        Log.d("555sdv32","db insert")
                        // t is always the "1" returned above, so the downstream sees exactly one
                        // item followed by completion.
                        emitter.onNext(t!!)
                        emitter.onComplete()
                    }

                }, Consumer { if (!emitter.isDisposed) emitter.onError(it) })

        }
    }
}
