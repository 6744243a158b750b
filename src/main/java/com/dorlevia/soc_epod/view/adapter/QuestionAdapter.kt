/*
 * Lists group questions in a RecyclerView, one row per group, each with its child answers shown as
 * a two-column grid. On bind, the row asks the presenter for the group's children. In that
 * callback it builds an AnswerAdapter whose pick handler stores the chosen answer in hashMapMain
 * by question id, shows or hides the text box, and passes the pick on through res. Typed text
 * reaches the map through a watcher kept on the ViewHolder, so a recycled or re-picked row must
 * drop its old watcher first.
 */
package com.dorlevia.soc_epod.view.adapter

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.entity.question.Answer
import com.dorlevia.soc_epod.database.entity.question.ChildQuestion
import com.dorlevia.soc_epod.database.entity.question.GroupQuestion
import com.dorlevia.soc_epod.view.close.question.QuestionPresenter

class
QuestionAdapter(
    val activity: Activity,
    val context: Context,
    var item: List<GroupQuestion>,
    private val mQuestionPresenter: QuestionPresenter,
    val res: (HashMap<String, String>) -> Unit
) :
    RecyclerView.Adapter<QuestionAdapter.ViewHolder>() {
    // This is reassigned on every bind, so it only points at the adapter of the row bound last.
    lateinit var answerAdapter: AnswerAdapter
    val arrayWhereClause = ArrayList<Int>()

    private val TAG = "QuestionAdapter"

    // The map keeps one answer per question id, so a later pick for the same question replaces the
    // earlier one. The map stays across rebinds of all rows.
    val hashMapMain = HashMap<Int, Answer>()

    var answer = ArrayList<Answer>()
    val child =ArrayList<String>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_question,
                parent, false
            )
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {

        return item.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        answer= ArrayList()
        // A recycled row drops the text watcher of the question it showed before
        holder.edtQuestion.removeTextChangedListener(holder.watcher)
        // The number is one-based from the adapter position, so position 0 gives the question
        // string followed by " 1: " and then the name.
        holder.tvQuestionName.text =
            activity.getString(R.string.question) + " " + (position + 1).toString() + ": " + item[position].question_name

        // This throws if the group has no question_id.
        val question_id = item[position].question_id!!
        // The grid is set up only inside this callback, so until it runs a recycled row still
        // shows the grid of the question it held before.
        mQuestionPresenter.setChild(context, question_id, object : QuestionPresenter.Q.Child {


            override fun res(t: List<ChildQuestion>) {
                Log.d("ASd8as1d", t.size.toString())

                //adapter รายการคำถาม
                answerAdapter =
                    AnswerAdapter(activity, t) { answer: String, defaultValue: String, txtCheck: String, status: String, array: Array<String?> ->
                        var ans: Answer
                        // Status "1" stores the pick with empty text and only shows or hides the
                        // box. Any earlier watcher stays attached and any typed text is kept.
                        if (status == "1") {
                            if (txtCheck == "on") {
                                holder.frameLayout.visibility = View.VISIBLE
                            } else {
                                holder.frameLayout.visibility = View.GONE
                            }
                            // array[0] and array[1] must be non-null numeric strings, or the !! or
                            // toInt throws.
                            ans = Answer(array[1]!!.toInt(), "")
                            hashMapMain.put(array[0]!!.toInt(), ans)
                        }else{
                            ans = Answer(array[1]!!.toInt(), "")
                            hashMapMain.put(array[0]!!.toInt(), ans)
                            // The watcher of an earlier pick goes, so it cannot write its answer
                            // over this one
                            holder.edtQuestion.removeTextChangedListener(holder.watcher)

                            if(txtCheck =="on"){
                                holder.frameLayout.visibility = View.VISIBLE
                                holder.edtQuestion.isFocusable=true
                                holder.edtQuestion.isFocusableInTouchMode=true
                                holder.edtQuestion.requestFocus()
                                // The text is cleared after the old watcher is gone and before the
                                // new one is added, so clearing writes nothing to the map. The
                                // empty text from the put above stands until the user types.
                                holder.edtQuestion.text.clear()
                                holder.watcher = object :TextWatcher{
                                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                                    }

                                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                                    }

                                    override fun afterTextChanged(editable: Editable?) {

                                        // Each edit replaces the question's entry with the same
                                        // answer id and the box's current text. For example,
                                        // typing "ab" leaves an Answer built from the answer id
                                        // and "ab".
                                        ans = Answer(

                                            array[1]!!.toInt(),holder.edtQuestion.text.toString()

                                        )
                                        hashMapMain.put(array[0]!!.toInt(), ans)

                                    }

                                }
                                holder.edtQuestion.addTextChangedListener(holder.watcher)

                            }else if(txtCheck =="off"){
                                holder.frameLayout.visibility = View.GONE
                                holder.edtQuestion.isFocusable=true
                                holder.edtQuestion.isFocusableInTouchMode=true
                                holder.edtQuestion.requestFocus()
                                holder.edtQuestion.text.clear()
                            }

                        }
                        // the choice goes on to the screen: "0" question_id, "1" answer_id, "2" answer
                        res(hashMapOf("0" to array[0]!!, "1" to array[1]!!, "2" to answer))

                    }

                //set adapter รายการคำถาม
                holder.rvAnswer.setHasFixedSize(true)
                // This is set on each callback, so a recycled row gets a fresh vertical two-column
                // grid for its new answers.
                holder.rvAnswer.layoutManager =
                    GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
                holder.rvAnswer.adapter = answerAdapter
                holder.rvAnswer.isNestedScrollingEnabled = false

            }
        })

    }

    // This returns the live map, not a copy, so later picks show up in it and any change a caller
    // makes reaches the adapter.
    fun dataToActivity(): HashMap<Int, Answer> {
        return hashMapMain
    }

    // Holds the views of one row and the watcher now attached to edtQuestion, so the next bind or
    // pick can detach it.
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var tvQuestionName: TextView = v.findViewById(com.dorlevia.soc_epod.R.id.tvQuestionName)
        var layoutGroup: LinearLayout? = v.findViewById(com.dorlevia.soc_epod.R.id.layoutGroup)
        var rvAnswer: RecyclerView = v.findViewById(com.dorlevia.soc_epod.R.id.rvAnswer)
        var edtQuestion: EditText = v.findViewById(com.dorlevia.soc_epod.R.id.edtQuestion)
        var edtQuestion2: EditText = v.findViewById(com.dorlevia.soc_epod.R.id.edtQuestion2)
        var frameLayout: FrameLayout = v.findViewById(com.dorlevia.soc_epod.R.id.frameLayout)
        var watcher: TextWatcher? = null

    }


}
