/*
 * Shows a screen of grouped questions and saves or discards the user's answers through
 * QuestionPresenter. onCreate creates the presenter first, then initView asks it for the groups
 * and builds the adapter inside that callback, and onClick wires the buttons. Confirm reads a
 * stored CloseUnLoadPoJo list from preferences and passes it to saveQuestion together with the
 * answers collected by the adapter. Back, cancel and a successful save all finish with the same
 * right-slide transition.
 */
package com.dorlevia.soc_epod.view.close.question

import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.closejob.CloseUnLoadPoJo
import com.dorlevia.soc_epod.database.entity.question.GroupQuestion
import com.dorlevia.soc_epod.database.entity.question.QuestionAll
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.adapter.QuestionAdapter
import com.dorlevia.soc_epod.view.adapter.QuestionSection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import es.dmoral.toasty.Toasty
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_question.*

class QuestionActivity : AppCompatActivity() {
    private var isTouch = false
    private lateinit var mQuestionPresenter: QuestionPresenter
    // Assigned only inside the setGroup callback, so reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var mQuestionAdapter: QuestionAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question)
        // Must run before initView and onClick, because both call the presenter.
        mQuestionPresenter = QuestionPresenter()
        initView()
        onClick()
    }

    private fun onClick() {
        imgBack_Question.setOnClickListener {
            ObjectFunction.alphaImg(this,imgBack_Question)
            finish()
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
        }
        btnCancel.setOnClickListener {
            mQuestionPresenter.cancelAnswer(this, this, object : QuestionPresenter.Q.Save {
                // The result is ignored, so the screen closes whether or not cancelling succeeded.
                override fun res(t: Boolean, s: String) {
                    finish()
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
                }
            })
        }

        btnConfirm.setOnClickListener{
            // Nothing to save before setGroup has delivered the groups and the adapter is built
            if (!::mQuestionAdapter.isInitialized) return@setOnClickListener

            // Saved close-unload data is stored as JSON in the default preferences
            val getData = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val gson = Gson()
            val json = getData.getString("MyObject", "")
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CloseUnLoadPoJo objects instead of generic maps.
            val type = object : TypeToken<ArrayList<CloseUnLoadPoJo>>() {

            }.type
            val mCloseUnLoadPoJo:ArrayList<CloseUnLoadPoJo> = gson.fromJson(json, type)

            // mQuestionAdapter is assigned once setGroup has delivered the groups, checked above.
            mQuestionPresenter.saveQuestion(this,this,mQuestionAdapter.dataToActivity(), mCloseUnLoadPoJo,object : QuestionPresenter.Q.Save {
                override fun res(t: Boolean, s: String) {
                    // Only a successful save closes the screen; on failure it stays open and shows
                    // the presenter's message s.
                    if (t){
                        finish()
                        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
                        Toasty.success(this@QuestionActivity, getString(R.string.answer_saved), Toast.LENGTH_SHORT).show()
                    }else{
                        Toasty.error(this@QuestionActivity, s, Toast.LENGTH_SHORT).show()
                    }
                }
            })


        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ObjectFunction.alphaImg(this,imgBack_Question)
        finish()
        // Applied right after finish, so the exit uses the same animation as the buttons.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    private fun initView() {
        mQuestionPresenter.setGroup(this, object : QuestionPresenter.Q.Group {
            override fun res(t: List<GroupQuestion>) {
                // The adapter reports answers as a HashMap through this lambda, which forwards
                // them to setData.
                mQuestionAdapter = QuestionAdapter(this@QuestionActivity, applicationContext,t, mQuestionPresenter) { hashMap ->  setData(hashMap = hashMap)}
                rvQuestion.layoutManager = LinearLayoutManager(this@QuestionActivity)
                rvQuestion.adapter = mQuestionAdapter
                mQuestionAdapter.notifyDataSetChanged()
            }
        })
    }



    // Only logs the values under keys "0", "1" and "2"; a missing key is concatenated as the text
    // "null".
    fun setData(hashMap: HashMap<String, String>){

        Log.d("AS85dasd", hashMap.get("0")+":"+hashMap.get("1")+":"+hashMap.get("2"))
    }
    // Builds a SectionedRecyclerViewAdapter from a flat question list and installs it in place of
    // any adapter already on rvQuestion.
    private fun response(list: List<QuestionAll>) {
        Log.d("5aas2s", list.size.toString())
        val listQuestion = ArrayList<QuestionAll>()
        val listGroup = ArrayList<String>()
        val adapter = SectionedRecyclerViewAdapter()
        listQuestion.addAll(list)
        for (question: QuestionAll in list) {
            Log.d("5a2s", question.answers)
            // Every question adds its name, duplicates included, so names A, A, B give three
            // sections: A with 2 items, A again with 2, and B with 1.
            listGroup.add(question.question_name.toString())
        }
        // One section per question name, holding every question with that name
        for (group in listGroup) {
            // A new list per group keeps each section's items separate from the others.
            val listSub = ArrayList<QuestionAll>()
            for (itemIndex in listQuestion) {
                if (group == itemIndex.question_name.toString()) {
                    listSub.add(itemIndex)
                }
            }
            adapter.addSection(QuestionSection(this, group, listSub))
        }

        rvQuestion.layoutManager = LinearLayoutManager(this)
        // Replaces whatever adapter rvQuestion held, including one set by initView.
        rvQuestion.adapter = adapter
        adapter.notifyDataSetChanged()

    }
}
