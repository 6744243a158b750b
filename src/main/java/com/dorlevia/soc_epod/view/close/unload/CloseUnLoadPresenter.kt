/*
 * Backs the unload close screen: it finds which adapter rows still need a signature or an answer,
 * loads the unload rows for one delivery and plan sequence, and shows confirmation dialogs that
 * clear a stored signature or stored answers. Results go back through callbacks, not return
 * values. The two check methods answer with a code and the pending rows, setInv answers on the
 * main thread after an io-thread query, and the two dialogs answer true once their write
 * completes. The class holds no state, and each database call opens SocDatabase from the context
 * it is given.
 */
package com.dorlevia.soc_epod.view.close.unload

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.closejob.CloseUnLoadPoJo
import com.dorlevia.soc_epod.database.rowquery.rwclose.RowClose
import com.dorlevia.soc_epod.database.rowquery.rwscan.RowDelivery
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.adapter.QuestionAdapter
import com.dorlevia.soc_epod.view.close.load.CloseLoadPresenter
import com.google.android.material.button.MaterialButton
import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CloseUnLoadPresenter {
    /**
     * Callback shapes used by the methods below. cancelSignature and deleteAnswer instead answer
     * through CloseLoadPresenter.Response.CancelSig.
     */
    interface Response {

        interface View {
            /**
             * set is 0 when no row is pending, with an empty list, and 1 when at least one row is
             * pending, with those rows.
             */
            fun response(set: Int, list: MutableList<CloseUnLoadPoJo>)
        }
        interface ViewAnswer {
            fun response(set: Int, list: MutableList<CloseUnLoadPoJo>)
        }
        interface RecyclerView {
            fun onResponse(res: List<CloseUnLoadPoJo>)
        }


    }

    /**
     * Uses two passes over the adapter rows. The first counts rows with status 1 and an empty
     * signature. If the count is zero it answers (0, empty list). Otherwise the second pass
     * collects the same rows and answers (1, rows). Example: statuses 1, 1, 0 with signatures "",
     * "x", "" give a count of 1 and answer (1, [first row]). Rows with a null status never count.
     */
    fun checkSelected(mCloseUnLoadAdapter: CloseUnLoadActivity.CloseUnLoadAdapter, res:  Response.View) {
        // The res label lets return@res leave the lambda early, which also ends the method, so
        // only one response is sent per call.
        let res@{
            // This starts at 0 and is only incremented, so the null check further down always
            // passes.
            var itemUnCheck: Int? = 0
            val listCheck= mutableListOf<CloseUnLoadPoJo>()

            // count items with status 1 that have no signature yet
            for (i in 0 until mCloseUnLoadAdapter.itemCount) {
                val itemList = mCloseUnLoadAdapter.item[i]
                if (itemList.signature.equals("")) {
                    if ( itemList.status != null){
                        if (itemList.status == 1){
                            itemUnCheck = itemUnCheck?.plus(1)
                        }
                    }
                }
            }
            if (itemUnCheck != null && itemUnCheck == 0) {
                res.response(0, listCheck)
                return@res
            }
            // Applies the same three conditions as the counting pass, so the list holds exactly
            // the rows that were counted.
            for (i in 0 until mCloseUnLoadAdapter.itemCount) {
                val itemList = mCloseUnLoadAdapter.item[i]
                if ( itemList.status != null){
                    if (itemList.status == 1){
                        if ( itemList.signature.equals("")) {
                            Log.d("As5da", itemList.order_no)
                            listCheck.add(itemList)
                        }

                    }
                }

            }
            res.response(1, listCheck)

        }
    }
    /**
     * Same two-pass scheme as checkSelected, but a row is pending when status_answer is 1 and
     * answers is 0. Example: status_answer 1, 1, null with answers 0, 2, 0 give (1, [first row]).
     */
    fun checkSelectedAnswer(mCloseUnLoadAdapter: CloseUnLoadActivity.CloseUnLoadAdapter, res:  Response.ViewAnswer) {
        let res@{
            var itemUnCheck: Int? = 0
            val listCheck= mutableListOf<CloseUnLoadPoJo>()

            // count items with status_answer 1 that have no answer yet
            for (i in 0 until mCloseUnLoadAdapter.itemCount) {
                val itemList = mCloseUnLoadAdapter.item[i]
                if (itemList.answers == 0) {
                    if ( itemList.status_answer != null){
                        if (itemList.status_answer == 1){
                            itemUnCheck = itemUnCheck?.plus(1)
                        }
                    }
                }
            }
            if (itemUnCheck != null && itemUnCheck == 0) {
                res.response(0, listCheck)
                return@res
            }
            for (i in 0 until mCloseUnLoadAdapter.itemCount) {
                val itemList = mCloseUnLoadAdapter.item[i]
                if ( itemList.status_answer != null){
                    if (itemList.status_answer == 1){
                        if (itemList.answers == 0) {
                            Log.d("As5da", itemList.order_no)
                            listCheck.add(itemList)
                        }

                    }
                }

            }
            res.response(1, listCheck)

        }
    }
    /**
     * Runs the RowClose.queryViewUnLoad query for delivery_no and plan_seq on the io scheduler and
     * delivers the rows on the main thread. Only onSuccess reaches the caller. If no value is
     * emitted or the query fails, response is never called.
     */
    fun setInv(context: Context, delivery_no: String, plan_seq: Int, response: Response.RecyclerView) {
        try {
            SocDatabase(context).closeLoadDao.selectViewUnLoad(
                    SimpleSQLiteQuery(RowClose.queryViewUnLoad(delivery_no, plan_seq))
            )
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : MaybeObserver<List<CloseUnLoadPoJo>> {
                        override fun onComplete() {
                        }
                        override fun onSubscribe(d: Disposable) {
                        }
                        override fun onSuccess(t: List<CloseUnLoadPoJo>) {
                            response.onResponse(t)
                         }
                        override fun onError(e: Throwable) {
                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Shows a confirm dialog for removing one order's unload signature. Cancel only dismisses the
     * dialog. Confirm starts the update and dismisses without waiting for it.
     */
    fun cancelSignature(context: Context, activity: Activity, order_id: Int, delivery_id: Int, result: CloseLoadPresenter.Response.CancelSig) {

        val v = LayoutInflater.from(activity).inflate(R.layout.custom_alert_dialog, null)
        val dialog = AlertDialog.Builder(activity).setView(v)
                .create()
        // Must be set after create(), which supplies the window, and before show() so the slide
        // animation applies when the dialog opens.
        dialog.window!!.attributes.windowAnimations = R.style.DialogSlide
        v.findViewById<TextView>(R.id.tvTitle).text = activity.getString(R.string.alert)
        v.findViewById<TextView>(R.id.tvMessess).text = activity.getString(R.string.confirm_signature_removal)
        val back = ColorDrawable(Color.TRANSPARENT)
        // Puts a 50-pixel transparent margin on every side so the custom layout does not reach the
        // window edges.
        val inset = InsetDrawable(back, 50)
        dialog.window?.setBackgroundDrawable(inset)
        dialog.show()

        v.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            v.findViewById<TextView>(R.id.btnCancel).startAnimation(animation)
            dialog.dismiss()
        }
        // Confirming deletes this order's unload signature on the single scheduler.
        v.findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            v.findViewById<MaterialButton>(R.id.btnConfirm).startAnimation(animation)
            val query = RowDelivery.deleteSignatureUnLoad(order_id, delivery_id)
            SocDatabase(context).closeLoadDao.updateSignature(SimpleSQLiteQuery(query))
                    .subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread())
                    // Answered once the update is written, so a caller that reloads reads the
                    // cleared signature. A failed update is not reported.
                    .subscribe({

                    }, { it.printStackTrace() }, { result.response(true) })
            // Dismisses right after subscribing, so result.response(true) can arrive after the
            // dialog has closed.
            dialog.dismiss()
        }
    }
    /**
     * Shows the rating dialog and attaches the caller's QuestionAdapter to its list. Any answers
     * the user gives are handled by that adapter, not here. This uses the platform AlertDialog,
     * not the appcompat one used by the other dialogs.
     */
    fun rate(context: Context, activity: Activity, mQuestionAdapter:QuestionAdapter){
        val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(context)
        val v = LayoutInflater.from(context).inflate(R.layout.rate_dailog, null)
        builder.setView(v)
        // Applies the language setting to the activity before the dialog is created.
        ObjectFunction.setLang(activity)
        val dialog = builder.create()
        dialog.window!!.attributes.windowAnimations = R.style.DialogSlide
        dialog.show()
        // The RecyclerView is looked up in the inflated view, and it can be filled after show()
        // because the view is already attached.
        val recycler = v.findViewById<RecyclerView>(R.id.rvQuestion)
        val layout = LinearLayoutManager(
                context
        )
        recycler.layoutManager = layout
        recycler.adapter = mQuestionAdapter
    }

    /**
     * Same dialog flow as cancelSignature, but confirming deletes the stored answers instead of
     * the signature.
     */
    fun deleteAnswer(context: Context, activity: Activity, orderId: Int, deliveryId: Int, result: CloseLoadPresenter.Response.CancelSig) {

        val v = LayoutInflater.from(activity).inflate(R.layout.custom_alert_dialog, null)
        val dialog = AlertDialog.Builder(activity).setView(v)
                .create()
        dialog.window!!.attributes.windowAnimations = R.style.DialogSlide
        v.findViewById<TextView>(R.id.tvTitle).text = activity.getString(R.string.close_job)
        v.findViewById<TextView>(R.id.tvMessess).text = activity.getString(R.string.confirm_deletion)
        val back = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(back, 50)
        dialog.window?.setBackgroundDrawable(inset)
        dialog.show()

        v.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            v.findViewById<TextView>(R.id.btnCancel).startAnimation(animation)
            dialog.dismiss()
        }
        v.findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.alpha)
            v.findViewById<MaterialButton>(R.id.btnConfirm).startAnimation(animation)
            // Removes the stored answers for this order and delivery. As in cancelSignature,
            // result is answered once the delete is written.
            val query = RowDelivery.deleteAnswer(orderId,deliveryId)
            SocDatabase(context).closeLoadDao.deleteAnswer(SimpleSQLiteQuery(query))
                    .subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                    }, { it.printStackTrace() }, { result.response(true) })
            // As in cancelSignature, the dialog closes before the delete has finished.
            dialog.dismiss()
        }
    }

}
