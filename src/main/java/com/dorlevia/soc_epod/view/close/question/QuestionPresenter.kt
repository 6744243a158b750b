/*
 * Loads question data from the Room-backed database with raw SQL queries and saves or cancels
 * answers after a confirmation dialog. Each loader builds its query from RowQuestion, runs the
 * Maybe on the IO scheduler, switches to the main thread, and passes the rows to one of the nested
 * Q callbacks. saveQuestion looks up stored answers for each order, inserts the map's answers
 * where none exist yet, and reports through Q.Save. An empty result or a query error never reaches
 * the loader callbacks.
 */
package com.dorlevia.soc_epod.view.close.question

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.sqlite.db.SimpleSQLiteQuery

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.Answers
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.closejob.CloseUnLoadPoJo
import com.dorlevia.soc_epod.database.entity.question.Answer
import com.dorlevia.soc_epod.database.entity.question.ChildQuestion
import com.dorlevia.soc_epod.database.entity.question.GroupQuestion
import com.dorlevia.soc_epod.database.entity.question.QuestionAll
import com.dorlevia.soc_epod.database.rowquery.rwQuestion.RowQuestion
import com.dorlevia.soc_epod.database.rowquery.rwclose.RowClose
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.dialog.DialogCustom

import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QuestionPresenter {

    /**
     * Holds only the most recent insert subscription; each insert in saveQuestion overwrites it,
     * and nothing in this class disposes it.
     */
    private var mDisposable: Disposable? = null

    /**
     * Each res method is called on the main thread, because every chain here observes on
     * AndroidSchedulers.mainThread().
     */
    interface Q {
        interface All {
            fun res(t: List<QuestionAll>)
        }

        interface Group {
            fun res(t: List<GroupQuestion>)
        }

        interface Child {
            fun res(t: List<ChildQuestion>)
        }

        /**
         * In saveQuestion, t is false with the exception text when a lookup fails, and true with
         * an empty string on success.
         */
        interface Save {
            fun res(t: Boolean, s: String)
        }
    }

    /**
     * Every row of the all-questions view is delivered to q. If the Maybe completes empty or
     * errors, q is not called.
     */
    fun setAll(context: Context, q: Q.All) {
        try {
            val query = SimpleSQLiteQuery(
                RowQuestion.queryAll()
            )
            SocDatabase(context).questionDao.selectViewAll(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<QuestionAll>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {
                    }

                    override fun onSuccess(t: List<QuestionAll>) {
                        q.res(t)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same chain as setAll, but over the group query and the selectViewGroup DAO call.
     */
    fun setGroup(context: Context, q: Q.Group) {
        try {
            val query = SimpleSQLiteQuery(
                RowQuestion.queryGroup()
            )
            SocDatabase(context).questionDao.selectViewGroup(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<GroupQuestion>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {
                    }

                    override fun onSuccess(t: List<GroupQuestion>) {
                        q.res(t)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Child rows are filtered by questionId through RowQuestion.queryChild. They are delivered
     * only through onSuccess.
     */
    fun setChild(context: Context, questionId: Int, q: Q.Child) {
        try {
            val query = SimpleSQLiteQuery(
                RowQuestion.queryChild(questionId)
            )
            SocDatabase(context).questionDao.selectViewChild(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : MaybeObserver<List<ChildQuestion>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {
                    }

                    override fun onSuccess(t: List<ChildQuestion>) {
                        // Logs the number of child rows before they are handed to the caller.
                        Log.d("ASd8as1d", t.size.toString())
                        q.res(t)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for confirmation first and does nothing if declined. Every item of the list needs
     * non-null order_id and delivery_id, or the confirm callback throws.
     */
    fun saveQuestion(
        context: Context,
        activity: Activity,
        hashMap: HashMap<Int, Answer>,
        list: ArrayList<CloseUnLoadPoJo>,
        q: Q.Save
    ) {
        // The answers are written only when the dialog callback gets t true.
        DialogCustom().onDialog(
            context,
            false,
            activity.getString(R.string.question),
            activity.getString(R.string.confirm_saving_answers)
        ) { t, s ->
            if (t) for (item in list) {
                val orderId = item.order_id!!
                val deliveryId = item.delivery_id!!
                // Builds the lookup of stored answers for this single order and delivery pair.
                val s1 = RowClose.queryAnswers(orderId, deliveryId)

                // One lookup is started per list item and none waits for another, so their results
                // can arrive in any order. For example, with three orders, the last order's result
                // may come back before the first order's has finished.
                SocDatabase.invoke(context).questionDao.selectAnswer(SimpleSQLiteQuery(s1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : MaybeObserver<List<Answers>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onComplete() {}
                        override fun onError(e: Throwable) {
                            // Reports failure for this order only. Lookups for the other orders
                            // keep running and may still report success.
                            q.res(false, e.toString())
                        }

                        override fun onSuccess(t: List<Answers>) {
                            // Each map entry becomes one Answers row, with the key as the fourth
                            // argument. For example, 2 orders with no stored answers and 4 map
                            // entries schedule 8 inserts.
                            for ((key, value) in hashMap) {
                                // Answers are only inserted when none are stored for this order yet
                                if (t.isEmpty()) {
                                    // The null first argument and the two identical getDate()
                                    // values are passed exactly as shown. Both date fields get the
                                    // time of insertion.
                                    val answers =
                                        Answers(null,
                                            item.delivery_id,
                                            item.order_id,
                                            key,
                                            value.answer,
                                            value.comment,
                                            ObjectFunction.getDate(),
                                            ObjectFunction.getDate(),
                                            0
                                        )
                                    // fromCallable moves the DAO insert onto the IO scheduler.
                                    // Only a success handler is given, and it ignores the result.
                                    mDisposable =
                                        Observable.fromCallable {
                                            SocDatabase.invoke(context).questionDao.insertAnswer(
                                                answers
                                            )
                                        }.subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                {

                                                }
                                            )
                                }

                            }
                            // This is reported once, for the last order, as soon as the inserts
                            // are scheduled, without waiting for them, and also when answers were
                            // already stored and nothing was inserted.
                            if (item === list.last()) q.res(true, "")
                        }
                    })
            }
        }
    }

    /**
     * Asks for confirmation only and touches no data. Declining calls nothing on q.
     */
    fun cancelAnswer(context: Context, activity: Activity, q: Q.Save) {
        DialogCustom().onDialog(
            context,
            false,
            activity.getString(R.string.question),
            activity.getString(R.string.confirm_cancel)
        ) { t, s ->
            if (t) {
                // t is always true at this point, so confirming reports true with an empty
                // message.
                q.res(t, "")
            }
        }
    }
}
