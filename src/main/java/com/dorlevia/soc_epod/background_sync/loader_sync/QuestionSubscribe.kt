/*
 * Starts the question sync: it clears the stored questions, then downloads them and hands the
 * response to a QuestionObserver that shares the same emitter.
 */
package com.dorlevia.soc_epod.background_sync.loader_sync

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.rowquery.rwclose.RowClose
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class QuestionSubscribe(val loader: LoaderBgDownload, val context: Context) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (!emitter.isDisposed) {
            // The delete runs asynchronously and nothing waits for it. The code does not order it
            // ahead of the inserts that QuestionObserver starts later.
            val questionSimpleSQL = SimpleSQLiteQuery(RowClose.deleteQuestion())
            SocDatabase(this.context).questionDao.deleteAll(questionSimpleSQL).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(QuestionDeleteConsumer)
            // The request fails with a timeout error after 120 seconds without a response. If
            // DataModule.instance() or getQuestion() yields null, the elvis throws a
            // NullPointerException out of subscribe.
            this.loader.mDisposable = DataModule.instance()?.getQuestion()?.subscribeOn(Schedulers.io())
                    ?.timeout(120, TimeUnit.SECONDS)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeWith(QuestionObserver(this, emitter)) ?: throw NullPointerException()
        }
    }

}
