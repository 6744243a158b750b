/*
 * Does the data work behind a close-load screen. It loads the rows for a delivery number and plan
 * sequence with a raw query, reports which adapter rows still have status 1 but no signature, and
 * clears a stored signature after the user confirms in a dialog. Database work runs off the main
 * thread, and results return on the main thread through the nested Response callbacks. The
 * presenter holds no state, so each call stands alone.
 */
package com.dorlevia.soc_epod.view.close.load

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AlertDialog
import androidx.sqlite.db.SimpleSQLiteQuery

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.closejob.CloseLoadPoJo
import com.dorlevia.soc_epod.database.rowquery.rwclose.RowClose
import com.dorlevia.soc_epod.database.rowquery.rwscan.RowPickup

import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.custom_alert_dialog.view.*

class CloseLoadPresenter {

    interface Response {
        interface View {
            /**
             * set is 1 when list holds the rows still missing a signature and 0 when there are
             * none, in which case list is empty.
             */
            fun response(set: Int, list: List<CloseLoadPoJo>)
        }

        interface RecyclerView {
            fun onResponse(res: List<CloseLoadPoJo>)
        }

        interface CancelSig{
            fun response(res: Boolean)
        }
    }

    // Only the Confirm button runs the update, and result is called only when that update
    // completes; Cancel just closes the dialog without calling result.
    fun cancelSignature(context: Context, activity: Activity, order_id: Int, delivery_id: Int, result: Response.CancelSig){
        val builder = AlertDialog.Builder(activity)
        val layoutView = LayoutInflater.from(activity).inflate(R.layout.custom_alert_dialog, null)
        builder.setView(layoutView)
        val dialog = builder.create()

        dialog.window?.attributes!!.windowAnimations = R.style.DialogSlide
        layoutView.tvTitle.text = activity.getString(R.string.alert)
        layoutView.tvMessess.text = activity.getString(R.string.confirm_signature_removal)

        // The transparent background with a 50 px inset lets the custom layout show with a margin
        // around it.
        val insetDrawable = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        dialog.window?.setBackgroundDrawable(insetDrawable)

        // The buttons are wired after show(); clicks still reach them because the listeners sit on
        // the inflated view.
        dialog.show()
        layoutView.btnCancel.setOnClickListener {
            val btnAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            layoutView.btnCancel.startAnimation(btnAnimation)
            dialog.dismiss()
        }

        Log.d("AS89dasd", order_id.toString())
        layoutView.btnConfirm.setOnClickListener {
            val btnAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            layoutView.btnConfirm.startAnimation(btnAnimation)
            // RowPickup builds the SQL text for this order and delivery, and the DAO runs it as a
            // raw query.
            val querys = SimpleSQLiteQuery(RowPickup.deleteSignatureLoad(order_id, delivery_id))
            Log.d("98d2sdvs2s", RowPickup.deleteSignatureLoad(order_id, delivery_id))
            // answered once the update is written (a failed one is not reported), so the reload reads the cleared signature
            SocDatabase.invoke(context).closeLoadDao.updateSignature(querys)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String>{
                    // Emitted values are ignored; only completion triggers the callback.
                    override fun accept(t: String?) {
                    }
                }, { it.printStackTrace() }, { result.response(true) })
            // The dialog closes at once without waiting for the update to finish.
            dialog.dismiss()
        }
    }

    fun checkSelected(mCloseLoadAdapter: CloseLoadActivity.CloseLoadAdapter, res: Response.View) {
        var check: Int = 0
        var item: CloseLoadPoJo
        var result: ArrayList<CloseLoadPoJo> = ArrayList()
        for (i in 0 until mCloseLoadAdapter.itemCount) {
            item = mCloseLoadAdapter.item[i]
            // For example, rows with status 1/"" , 1/"x" and 0/"" give a count of 1, because only
            // the first has both status 1 and an empty signature.
            if (item.signature.equals("") && item.status == 1) {
                check++
            }
        }
        if (check != 0) {
            var item: CloseLoadPoJo
            // This second pass collects the same rows the first pass counted, so result is
            // non-empty exactly when check is non-zero.
            for (i in 0 until mCloseLoadAdapter.itemCount) {
                item = mCloseLoadAdapter.item[i]
                if (item.status == 1 && item.signature.equals("")) {
                    Log.d("As5da", item.order_no)
                    result.add(item)
                }
            }
            res.response(1, result)
        } else {
            res.response(0, result)
        }
    }

    // The query runs on the IO scheduler and onSuccess delivers the rows on the main thread. An
    // empty result, which reaches onComplete, or an error calls nothing, so response never fires
    // in those cases.
    fun setInv(context: Context, delivery_no: String, plan_seq: Int, response: CloseLoadPresenter.Response.RecyclerView){
        try {
            val querys = SimpleSQLiteQuery(RowClose.queryViewLoad(delivery_no, plan_seq))
            Log.d("AS5d1as", RowClose.queryViewLoad(delivery_no, plan_seq))
            SocDatabase.invoke(context).closeLoadDao.selectViewLoad(querys)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    MaybeObserver<List<CloseLoadPoJo>> {
                    override fun onSuccess(t: List<CloseLoadPoJo>) {
                        response.onResponse(t)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        } catch (e: Exception) {
            // This catch only covers exceptions thrown while building or subscribing the query;
            // failures inside the stream go to onError.
            e.printStackTrace()
        }
    }

}
