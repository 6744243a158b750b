/*
 * Runs the job query that RowJob.queryJob builds for one delivery number and plan sequence against
 * the local SocDatabase on the IO scheduler, then hands the resulting rows to the caller's
 * callback on the main thread.
 */
package com.dorlevia.soc_epod.view.job_operation

import android.content.Context
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.job.JobOperationPoJo
import com.dorlevia.soc_epod.database.rowquery.rwjob.RowJob
import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class JobOperationPresenter {

    fun loadJobOperation(
        context: Context?,
        deliveryNo: String,
        planSeq: String,
        dataResponse: (List<JobOperationPoJo>) -> Unit

    ) {

        try {
            val sQuery =
                RowJob.queryJob(deliveryNo, planSeq)

            // A null context makes context!! throw here, and the catch below only prints it, so
            // the query never starts.
            SocDatabase(context!!)
                .dropDao
                .selectJobOperation(sQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<JobOperationPoJo>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // The callback runs only here. If the Maybe completes without a value or
                    // fails, onComplete or onError runs instead, and the caller gets no call.
                    override fun onSuccess(t: List<JobOperationPoJo>) {

                        dataResponse(t)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
