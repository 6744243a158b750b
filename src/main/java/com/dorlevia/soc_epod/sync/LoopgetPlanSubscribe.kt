/*
 * Loads the plan headers stored locally and walks them through sync.doWork as one observable step.
 * On subscribe it resets Sync's shared invoiceList and invoiceIndex, then fills the list from the
 * result of getHeaderFromDBQu. doWork's final result becomes either onNext("Success") plus
 * onComplete or an onError prefixed "LoopgetPlan() :".
 */
package com.dorlevia.soc_epod.sync

import android.content.Context
import android.util.Log
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class LoopgetPlanSubscribe(val sync: Sync, val context: Context, val id: String, val serial: String) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            // doWork and the count lambdas share these fields, so resetting them keeps a second
            // run from resuming the previous run's index and headers.
            sync.invoiceList = arrayListOf()
            sync.invoiceIndex = 0
            sync.getHeaderFromDBQu(context, object : SyncContract.HeaderWhereResponse {
                override fun value(planHeader: List<PlanHeader>) {

                    if (planHeader.isNotEmpty()){
                        Log.d("SyncHeader", planHeader.size.toString())
                        // Headers are appended in the order the query returns them.
                        for (header in planHeader) {
                            Log.d("aaaaaaasdas6: 0 ", "add")
                            sync.invoiceList.add(header)
                        }

                        // doWork runs over the collected headers and its result ends the emitter.
                        sync.doWork(context, id, serial) { success, list, msg ->
                            if (success) {
                                emitter.onNext("Success")
                                emitter.onComplete()
                            } else {
                                // A failure after the subscriber has disposed is dropped rather
                                // than delivered.
                                if (!emitter.isDisposed) {
                                    emitter.onError(Throwable("LoopgetPlan() : $msg"))
                                }
                            }
                        }
                    }else{
                        // With no headers there is nothing to process.
                        emitter.onNext("Success")
                        emitter.onComplete()
                    }

                }

            })

        }
    }

}
