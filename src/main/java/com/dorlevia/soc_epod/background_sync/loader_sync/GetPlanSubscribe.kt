/*
 * Reads queued plan headers from the database into download.invoiceList, then runs download.doWork
 * for them. The result is reported as "Success" plus completion, or as an error carrying doWork's
 * message. invoiceList and i belong to the shared download object and are reset at the start of
 * every subscription, so runs that overlap on the same object share that state.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.content.Context
import android.util.Log
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.sync.SyncContract
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.ArrayList

internal class GetPlanSubscribe(private val download: LoaderBgDownload, private val context: Context, private val id: String, private val serial: String) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            // A new list keeps headers from an earlier run from piling up, since the loop below
            // only appends.
            download.invoiceList = ArrayList()
            download.i = 0
            download.getHeaderFromDBQu(context, object : SyncContract.HeaderWhereResponse {
                override fun value(planHeader: List<PlanHeader>) {
                    // With no headers there is nothing to fetch, so the stream succeeds at once.
                    if (planHeader.isNotEmpty()) {
                        Log.d("SyncHeader", planHeader.size.toString())
                        for (head in planHeader) {
                            Log.d("aaaaaaasdas6: ${0} ", "add")
                            download.invoiceList.add(head)
                        }
                        // doWork starts only after every header has been added, and its second
                        // callback argument is ignored.
                        download.doWork(context, id, serial) { isSuccessful, _, message ->
                            if (isSuccessful) {
                                emitter.onNext("Success")
                                emitter.onComplete()
                            } else {
                                // The check drops an error after disposal instead of sending it to
                                // RxJava's global error handler.
                                if (!emitter.isDisposed) {
                                    emitter.onError(Throwable("getPlan() : $message"))
                                }
                            }
                        }
                    } else {
                        emitter.onNext("Success")
                        emitter.onComplete()
                    }
                }

            })

        }
    }

}
