/*
 * Lists the delivery orders for the current unload stop and lets the user pick rows to rate or
 * sign before moving on. setView reads delivery_no and plan_seq from the "scan_data" preferences,
 * asks CloseUnLoadPresenter for the rows and builds a new inner adapter, whose item list the click
 * handlers then read and change. Row checkboxes and the select-all buttons write status and
 * status_answer on those items. The rate and sign buttons hand the adapter to the presenter, and a
 * result of 1 stores its list as JSON under "MyObject" in default preferences before
 * QuestionActivity or SignatureUnLoadActivity starts. onCreate must create the presenter before
 * onResume calls setView, and cancelling a signature or an answer reloads the list through
 * setView.
 */
package com.dorlevia.soc_epod.view.close.unload

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.background_sync.loader_sync.LoaderServiceBackground
import com.dorlevia.soc_epod.database.entity.closejob.CloseUnLoadPoJo
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.adapter.QuestionAdapter
import com.dorlevia.soc_epod.view.close.load.CloseLoadPresenter
import com.dorlevia.soc_epod.view.close.question.QuestionActivity
import com.dorlevia.soc_epod.view.close.signature.unload.SignatureUnLoadActivity
import com.dorlevia.soc_epod.view.job_operation.JobOperationActivity
import com.dorlevia.soc_epod.view.main.MainActivity
import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.activity_close_un_load.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CloseUnLoadActivity : AppCompatActivity() {
    private val TAG: String? = "CloseUnLoadActivity"
    /**
     * Assigned only inside setView's callback; each reload replaces it with a new adapter over the
     * rows the presenter returned, so flags set on the old items are not carried over by this
     * class.
     */
    private lateinit var mCloseUnLoadAdapter: CloseUnLoadAdapter
    private lateinit var mCloseUnLoadPresenter: CloseUnLoadPresenter
    internal var customDialog: CustomQuestionDialog? = null
    private var mQuestionAdapter: QuestionAdapter? = null
    /**
     * Both flags start true and persist for the life of the activity; see the note above the
     * unselect handler.
     */
    private var isSelectAll: Boolean = true
    private var isSelectAllAnswer: Boolean = true
    /**
     * Loaded once in onCreate and reused by showAll and hideAll for the floating menu.
     */
    var showLayout: Animation? = null
    var hideLayout: Animation? = null

    /**
     * Runs on first start and every time this screen comes back, for example after the question or
     * signature screen closes, so rows are reloaded from the presenter and the floating menu
     * starts collapsed.
     */
    override fun onResume() {
        super.onResume()
        setView()
        hideAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, so the layout is inflated only after the language has been
        // set.
        ObjectFunction.setLang(this)
        setContentView(R.layout.activity_close_un_load)
        // Must exist before onResume, because setView calls it straight away.
        mCloseUnLoadPresenter = CloseUnLoadPresenter()
        showLayout = AnimationUtils.loadAnimation(
            applicationContext, R.anim.show_layout
        )
        hideLayout = AnimationUtils.loadAnimation(
            applicationContext, R.anim.hide_layout
        )
        onClick()
        onClickFab()


    }

    /**
     * Writes the string "1" under "status" in "status_refresh_delivery"; imgBack_ writes the same
     * value, so both ways of leaving this screen leave the same mark.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val preferences = getSharedPreferences("status_refresh_delivery", MODE_PRIVATE)
        preferences.edit().putString(
                "status", 1.toString()
        ).apply()
        finish()

        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    /**
     * Starts the hide animation and sets both menu rows to GONE in the same step.
     */
    private fun hideAll() {
        layoutJobHome.startAnimation(hideLayout)
        layoutJobToday.startAnimation(hideLayout)
        this.layoutJobHome.visibility = View.GONE
        this.layoutJobToday.visibility = View.GONE
    }

    private fun showAll() {
        layoutJobHome.startAnimation(showLayout)
        layoutJobToday.startAnimation(showLayout)
        this.layoutJobHome.visibility = View.VISIBLE
        this.layoutJobToday.visibility = View.VISIBLE
    }

    /**
     * The menu counts as open only when both rows are VISIBLE; any other mix shows both.
     */
    private fun onClickFab() {
        fabHome.setOnClickListener {
            if (layoutJobHome.visibility == View.VISIBLE && layoutJobToday.visibility == View.VISIBLE) {
                hideAll()
            } else {
                showAll()
            }
        }
        fabJobHome.setOnClickListener {
            // Inside apply, this is the Intent; FLAG_ACTIVITY_CLEAR_TOP finishes every activity
            // above MainActivity when it is already in the task, this one included.
            Intent(this, MainActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    val options: ActivityOptions = ActivityOptions.makeCustomAnimation(
                        this@CloseUnLoadActivity, R.anim.trans_right_in, R.anim.trans_right_out
                    )
                    startActivity(this, options.toBundle())
                }
        }
        fabJobToday.setOnClickListener {
            startActivity(
                Intent(applicationContext, JobOperationActivity::class.java)
                    .apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        putExtra("EXIT", true)
                    }
            )
        }
    }

    /**
     * plan_seq must be stored as an integer string, because the empty default cannot be parsed by
     * toInt. getString with a non-null default returns a String, so the !! on delivery_no holds
     * whenever the key is missing.
     */
    fun setView() {
        val shared = getSharedPreferences("scan_data", MODE_PRIVATE)
        val delivery_no = shared.getString("delivery_no","")
        val plan_seq = shared.getString("plan_seq","")?.toInt()
        mCloseUnLoadPresenter.setInv(this,  delivery_no!!,plan_seq!!,
                object : CloseUnLoadPresenter.Response.RecyclerView {
                    override fun onResponse(res: List<CloseUnLoadPoJo>) {
                        // The adapter constructor takes an ArrayList, so the List is copied into
                        // one; the elements are the same objects the presenter returned.
                        val newRec: ArrayList<CloseUnLoadPoJo> = ArrayList()
                        for (i: CloseUnLoadPoJo in res) {
                            newRec.add(i)
                        }
                        this@CloseUnLoadActivity.mCloseUnLoadAdapter = CloseUnLoadAdapter(this@CloseUnLoadActivity, this@CloseUnLoadActivity, newRec)
                        with(this@CloseUnLoadActivity.rvInv) {
                            // Sets a fresh layout manager and the new adapter on every reload.
                            layoutManager = LinearLayoutManager(this@CloseUnLoadActivity)
                            adapter = mCloseUnLoadAdapter
                            this@CloseUnLoadActivity.mCloseUnLoadAdapter.notifyDataSetChanged()
                        }
                    }

                })
    }

    private fun onClick() {
        rate.setOnClickListener {
            ObjectFunction.alphaImg(this, rate)
            val countView = mCloseUnLoadAdapter.getItemCount()
            // Any row whose answers is 0 leads to one intentsAnswer call after the loop, so the
            // selection check runs, and the screen opens, once per tap.
            var open = false
            for (a in 0 until countView) {
                // A toast is shown for each row that has status_answer 1 and answers not 0, so two
                // such rows give two toasts, and this can happen in the same tap that opens the
                // question screen.
                val currentItem = mCloseUnLoadAdapter.item.get(a)
                Log.d("AS7da", currentItem.status_answer.toString())
                if (currentItem.answers != null && currentItem.answers == 0) {
                    open = true
                } else if (currentItem.status_answer != null && currentItem.status_answer == 1 && (currentItem.answers == null || currentItem.answers != 0)) {
                    Toasty.error(this, getString(R.string.please_delete_the_answer), Toast.LENGTH_SHORT).show()
                }
            }
            if (open) intentsAnswer("rate")
        }
        // Same shape as the rate handler, but it reads signature and status and goes through
        // intents, which uses checkSelected.
        sign.setOnClickListener {
            ObjectFunction.alphaImg(this, sign)
            val countView = mCloseUnLoadAdapter.getItemCount()
            var open = false
            for (a in 0 until countView) {
                val currentItem = mCloseUnLoadAdapter.item.get(a)
                Log.d("as5a23s", currentItem.status.toString())
                // Only the empty string counts as unsigned here and in onBindViewHolder; a null
                // signature is not equal to "" and is treated as signed.
                if (currentItem.signature == "") {
                    open = true
                } else if (currentItem.signature != "" && (currentItem.status != null && currentItem.status == 1)) {
                    Toasty.error(this, getString(R.string.please_delete_the_signature), Toast.LENGTH_SHORT).show()
                }
            }
            if (open) intents("rate")
        }
        imgBack_.setOnClickListener {
            ObjectFunction.alphaImg(this, imgBack_)
            // finish only schedules the close, so the preference write and the transition below
            // still run.
            finish()
            val preferences = getSharedPreferences("status_refresh_delivery", MODE_PRIVATE)
            preferences.edit().putString(
                    "status", 1.toString()
            ).apply()
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
        }
        // isSelectAll and isSelectAllAnswer are fields kept across taps. This handler only ever sets
        // them false and btnSelectAll only ever sets them true.
        this.btnUnSelectAll.setOnClickListener {
            // The first pass turns a flag false when any row has that field at 1. The second pass
            // then clears it on every row. For statuses 1, 0 and null, isSelectAll becomes false
            // and all three rows get status 0.
            val anim = AnimationUtils.loadAnimation(this, R.anim.alpha)
            btnUnSelectAll.startAnimation(anim)
            val countView = mCloseUnLoadAdapter.getItemCount()
            for (a in 0 until countView) {
                val currentItem = mCloseUnLoadAdapter.item.get(a)
                if (currentItem.status != null && currentItem.status == 1) {
                    this.isSelectAll = false
                }
                if (currentItem.status_answer != null && currentItem.status_answer == 1) {
                    this.isSelectAllAnswer = false
                }
            }
            if (!isSelectAll) {
                val count2 = mCloseUnLoadAdapter.getItemCount()
                for (a in 0 until count2) {
                    val currentItem = mCloseUnLoadAdapter.item.get(a)
                    currentItem.status = 0

                }
            }
            if (!isSelectAllAnswer) {
                val count2 = mCloseUnLoadAdapter.getItemCount()
                for (a in 0 until count2) {
                    val currentItem = mCloseUnLoadAdapter.item.get(a)
                    currentItem.status_answer = 0

                }
            }
            // Rebinding the adapter and calling notifyDataSetChanged redraws the checkboxes from
            // the cleared flags.
            with(rvInv) {
                layoutManager = LinearLayoutManager(this@CloseUnLoadActivity)
                adapter = mCloseUnLoadAdapter// set the adapter with recycler view
                mCloseUnLoadAdapter.notifyDataSetChanged()
            }

        }
        // The first pass turns a flag true when any row has that field at 0 or null. For statuses
        // 1, 1 and null, isSelectAll becomes true and the second pass sets every status to 1.
        this.btnSelectAll.setOnClickListener {
            val anim = AnimationUtils.loadAnimation(this, R.anim.alpha)
            btnSelectAll.startAnimation(anim)
            val countView = mCloseUnLoadAdapter.getItemCount()
            for (a in 0 until countView) {
                val currentItem = mCloseUnLoadAdapter.item.get(a)
                if (currentItem.status != null) {
                    if (currentItem.status != null && currentItem.status == 0) {
                        this.isSelectAll = true
                    }
                } else {
                    this.isSelectAll = true
                }
                if (currentItem.status_answer != null) {
                    if (currentItem.status_answer != null && currentItem.status_answer == 0) {
                        this.isSelectAllAnswer = true
                    }
                } else {
                    this.isSelectAllAnswer = true
                }

            }
            // If every row already has status 1 and the flag was left false by an earlier
            // unselect, nothing is written here.
            if (isSelectAll) {
                val count2 = mCloseUnLoadAdapter.getItemCount()
                for (a in 0 until count2) {
                    val currentItem = mCloseUnLoadAdapter.item.get(a)
                    currentItem.status = 1

                }
            }
            if (isSelectAllAnswer) {
                val count2 = mCloseUnLoadAdapter.getItemCount()
                for (a in 0 until count2) {
                    val currentItem = mCloseUnLoadAdapter.item.get(a)
                    currentItem.status_answer = 1

                }
            }


            with(rvInv) {
                layoutManager = LinearLayoutManager(this@CloseUnLoadActivity)
                adapter = mCloseUnLoadAdapter// set the adapter with recycler view
                mCloseUnLoadAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * checkSelectedAnswer decides from the adapter's items. A result of 0 shows the
     * please_select_order toast, and 1 stores the returned list as JSON and starts
     * QuestionActivity. Any other value does neither, because x stays 1 and no branch starts a
     * screen.
     */
    private fun intentsAnswer(intn: String) {
        mCloseUnLoadPresenter.checkSelectedAnswer(mCloseUnLoadAdapter, object : CloseUnLoadPresenter.Response.ViewAnswer {
            override fun response(set: Int, list: MutableList<CloseUnLoadPoJo>) {
                Log.d("ASd8asd", set.toString())
                var x = 1
                when (set) {
                    0 -> {
                        x = 0
                    }
                    1 -> {
                        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                        val editor = preferences.edit()
                        // Written with apply before startActivity; the sign path writes the same
                        // "MyObject" key, so the later of the two writes wins.
                        editor.putString("MyObject", Gson().toJson(list))
                        editor.apply()
                        Intent(this@CloseUnLoadActivity, QuestionActivity::class.java)
                            .apply {
                                val options: ActivityOptions = ActivityOptions.makeCustomAnimation(
                                    this@CloseUnLoadActivity, R.anim.trans_left_in, R.anim.trans_left_out
                                )
                                startActivity(this, options.toBundle())
                            }
                    }
                }
                if (x == 0) {
                    Toasty.info(this@CloseUnLoadActivity, getString(R.string.please_select_order), Toast.LENGTH_LONG).show()
                }
            }

        })
    }

    /**
     * Same flow as intentsAnswer, but it uses checkSelected and leads to SignatureUnLoadActivity.
     */
    private fun intents(intn: String) {
        mCloseUnLoadPresenter.checkSelected(mCloseUnLoadAdapter, object : CloseUnLoadPresenter.Response.View {
            override fun response(set: Int, list: MutableList<CloseUnLoadPoJo>) {
                var x = 1
                when (set) {
                    0 -> {
                        x = 0
                    }
                    1 -> {
                        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                        val editor = preferences.edit()
                        editor.putString("MyObject", Gson().toJson(list))
                        editor.apply()
                        Intent(this@CloseUnLoadActivity, SignatureUnLoadActivity::class.java)
                            .apply {
                                val options: ActivityOptions = ActivityOptions.makeCustomAnimation(
                                    this@CloseUnLoadActivity, R.anim.trans_left_in, R.anim.trans_left_out
                                )
                                startActivity(this, options.toBundle())
                            }
                    }
                }
                if (x == 0) {
                    Toasty.info(this@CloseUnLoadActivity, getString(R.string.please_select_order), Toast.LENGTH_LONG).show()
                }
            }

        })
    }

    /**
     * As an inner class it calls the activity's presenter, setView, startService and resources
     * directly. item is the same list the activity's handlers read and change by index.
     */
    inner class CloseUnLoadAdapter(val context: Context, val activity: Activity, var item: ArrayList<CloseUnLoadPoJo>) : RecyclerView.Adapter<CloseUnLoadAdapter.ViewHolder>() {
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_inv, viewGroup, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return item.size
        }

        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            holder.orderNoInvLoad.text = "Order No: " + item[i].order_no
            holder.proDuctLoad.text = (activity.getString(R.string.product) + ": " + activity.getString(R.string.complete) + " " + item[i].complete + " | " + activity.getString(R.string.reject) + " " + item[i].reject)
            // Numbering is shown from 1, so position 0 is labelled 1.
            holder.numberInvLoad.text = (i + 1).toString()
            holder.layoutStatusQuestion.visibility = View.VISIBLE
            // A row with a non-empty signature gets the signed icons and an enabled
            // cancel-signature button. Otherwise the button is disabled and the completed mark is
            // hidden.
            if (item.get(i).signature != "") {
                holder.imageView16.setImageResource(R.drawable.signed)
                holder.imgCancelSign.setImageResource(R.drawable.cancel)
                holder.tvdelete.setTextColor(Color.parseColor("#FFFF2A04"))
                holder.check.visibility = View.VISIBLE
                holder.btnCancelSignature.setEnabled(true)
            } else {
                holder.imageView16.setImageResource(R.drawable.signed_disable)
                holder.imgCancelSign.setImageResource(R.drawable.cancel_disable)
                holder.tvdelete.setTextColor(Color.parseColor("#989898"))
                holder.check.visibility = View.VISIBLE
                holder.imgSigned.visibility = View.GONE
                holder.btnCancelSignature.setEnabled(false)
            }
            // answers equal to 0 means no answers, and null or any other value counts as answered.
            // Enabling layoutStatusQuestion is what lets a tap on it delete the answers.
            if (item.get(i).answers == null || item.get(i).answers != 0) {
                holder.imageView12.setImageResource(R.drawable.emoji)
                holder.imgCancelQuestion.setImageResource(R.drawable.cancel)
                holder.deleteAnswers.setTextColor(Color.parseColor("#FFFF2A04"))
                holder.layoutStatusQuestion.setEnabled(true)
            } else {
                holder.imageView12.setImageResource(R.drawable.emoji_disable)
                holder.imgCancelQuestion.setImageResource(R.drawable.cancel_disable)
                holder.deleteAnswers.setTextColor(Color.parseColor("#989898"))
                holder.layoutStatusQuestion.setEnabled(false)
            }

            // Answered and signed: show the completed mark instead of the checkbox
            if ((item.get(i).answers == null || item.get(i).answers != 0) && item.get(i).signature != "") {
                holder.imgSigned.visibility = View.VISIBLE
                holder.imgSigned.setImageDrawable(resources.getDrawable(R.drawable.ic_check_circle_black_24dp))
                holder.check.visibility = View.GONE
            }

            Log.d("as96da", "s1: " + item[i].status + "s2: " + item[i].status_answer)
            // Checked only when both flags are 1; status 1 with status_answer 0 shows unchecked.
            holder.check.setChecked(item[i].status == 1 && item[i].status_answer == 1)
            // A tap always writes both flags together, so the checkbox keeps status and
            // status_answer in step for that row. The row index i is the one captured when the row
            // was bound.
            holder.check.setOnClickListener { v ->
                if ((v as CheckBox).isChecked) {
                    item[i].status = 1
                    item[i].status_answer = 1
                } else {
                    item[i].status = 0
                    item[i].status_answer = 0
                }
            }
            holder.btnCancelSignature.setOnClickListener {
                // order_id and delivery_id must be non-null, because !! throws otherwise. The
                // callback ignores res, reloads the list and starts LoaderServiceBackground on
                // every response. The callback type is CloseLoadPresenter's, which the load screen
                // also uses.
                mCloseUnLoadPresenter.cancelSignature(context, activity, item[i].order_id!!, item[i].delivery_id!!, object : CloseLoadPresenter.Response.CancelSig {
                    override fun response(res: Boolean) {
                        setView()
                        val connIntent = Intent(this@CloseUnLoadActivity, LoaderServiceBackground::class.java)
                        startService(connIntent)
                    }

                })
            }
            holder.layoutStatusQuestion.setOnClickListener {
                // Same as cancelling a signature, but it only reloads the list and does not start
                // the background service.
                mCloseUnLoadPresenter.deleteAnswer(context, activity, item[i].order_id!!, item[i].delivery_id!!, object : CloseLoadPresenter.Response.CancelSig {
                    override fun response(res: Boolean) {
                        setView()
                    }

                })
            }

        }

        /**
         * Parses with kk, which gives hours 1 to 24, and formats the result as day/month/year with
         * hours and minutes in a Thai locale. If the parse throws, the stack trace is printed and
         * null is passed to format.
         */
        private fun dateNewFormat(addPodDamageDeliveryPoJo: String?): String? {
            val inputOriginal = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
            var convertedDateOriginal: Date? = null
            try {
                convertedDateOriginal = inputOriginal.parse(addPodDamageDeliveryPoJo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val objSDFOriginal = SimpleDateFormat("dd/MM/yyyy kk:mm", (Locale("th", "th")))
            return objSDFOriginal.format(convertedDateOriginal)
        }

        /**
         * Looks up each child view once when a row is inflated, so binding only sets values on
         * views it already holds.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var orderNoInvLoad: TextView = itemView.findViewById(R.id.orderNoInvLoad)
            var proDuctLoad: TextView = itemView.findViewById(R.id.proDuctLoad)
            var numberInvLoad: TextView = itemView.findViewById(R.id.numberInvLoad)
            var check: CheckBox = itemView.findViewById(R.id.checkbox)
            var layoutStatusQuestion: LinearLayout =
                    itemView.findViewById(R.id.layout_status_question)
            var imageView16: ImageView = itemView.findViewById(R.id.imageView16)
            var imgCancelSign: ImageView = itemView.findViewById(R.id.imgCancelSign)
            var tvdelete: TextView = itemView.findViewById(R.id.tvdelete)
            var btnCancelSignature: LinearLayout =
                    itemView.findViewById(R.id.btnCancelSignature)
            var imgSigned: ImageView = itemView.findViewById(R.id.imgSigned)

            var imageView12: ImageView = itemView.findViewById(R.id.imageView12)
            var imgCancelQuestion: ImageView =
                    itemView.findViewById(R.id.imgCancelQuestion)
            var deleteAnswers: TextView = itemView.findViewById(R.id.deleteAnswers)
        }
    }
}
