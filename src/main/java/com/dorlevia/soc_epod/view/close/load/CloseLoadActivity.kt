/*
 * Lists the orders of one delivery for closing a load, lets the user tick unsigned orders, and
 * passes the ticked set on to the signature screen. Each time the screen resumes, setView reads
 * delivery_no and plan_seq from the "scan_data" preferences and asks CloseLoadPresenter for the
 * rows. It then wraps them in a new inner CloseLoadAdapter. The status field on each CloseLoadPoJo
 * is the shared selection state: row checkboxes and the select/unselect buttons write it, and
 * checkSelected reads it through the adapter when "sign" is tapped. Cancelling a row's signature
 * goes through the presenter, reloads the list and starts LoaderServiceBackground. Leaving by back
 * writes "1" to "status_refresh".
 */
package com.dorlevia.soc_epod.view.close.load

import android.annotation.SuppressLint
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.background_sync.loader_sync.LoaderServiceBackground
import com.dorlevia.soc_epod.database.entity.closejob.CloseLoadPoJo
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.close.signature.load.SignatureLoadActivity
import com.dorlevia.soc_epod.view.job_operation.JobOperationActivity
import com.dorlevia.soc_epod.view.main.MainActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only one adapter is live at a time, and it is rebuilt on every reload. Handlers that read
 * mCloseLoadAdapter need a presenter response to have arrived first.
 */
class CloseLoadActivity : AppCompatActivity() {
    private lateinit var mCloseLoadPresenter: CloseLoadPresenter
    private lateinit var mCloseLoadAdapter: CloseLoadAdapter
    /**
     * Shared by the select-all and unselect-all handlers and never reset elsewhere, so its value
     * carries over between taps.
     */
    private var isSelectAll = true
    /**
     * Loaded in onCreate and reused by showAll and hideAll; both stay null until then.
     */
    var showLayout: Animation? = null
    var hideLayout: Animation? = null
    /**
     * The list is reloaded on every resume, so rows change when a returning screen alters
     * signatures. The FAB mini menu always starts collapsed.
     */
    override fun onResume() {
        super.onResume()
        setView()
        hideAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ObjectFunction.setLang(this)
        setContentView(R.layout.activity_close_load)
        // Must exist before onResume runs setView, which the lifecycle guarantees by calling
        // onCreate first.
        mCloseLoadPresenter = CloseLoadPresenter()
        showLayout = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.show_layout
        )
        hideLayout = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.hide_layout
        )
        onClick()
        onClickFab()
    }

    /**
     * Fetches rows for the delivery saved in "scan_data" and installs a fresh adapter when the
     * presenter calls back.
     */
    fun setView() {
        val prefs = getSharedPreferences("scan_data", MODE_PRIVATE)
        val delivery_no = prefs.getString("delivery_no", "")
        // Needs plan_seq stored as an integer string. The "" default would not parse, so callers
        // must write both keys before opening this screen.
        val plan_seq = prefs.getString("plan_seq", "")?.toInt()
        Log.d("ASd85asd", delivery_no + ": " + plan_seq)
        mCloseLoadPresenter.setInv(this, delivery_no!!, plan_seq!!,
            object : CloseLoadPresenter.Response.RecyclerView {
                @SuppressLint("WrongConstant")
                override fun onResponse(res: List<CloseLoadPoJo>) {
                    // Copying into a new ArrayList gives the adapter a mutable list of its own.
                    // The select buttons and checkboxes mutate the rows in place.
                    val item = ArrayList<CloseLoadPoJo>()
                    for (i in res)
                        item.add(i)
                    mCloseLoadAdapter = CloseLoadAdapter(
                        applicationContext,
                        this@CloseLoadActivity,
                        item,
                        mCloseLoadPresenter
                    )
                    val mRecyclerView = findViewById<RecyclerView>(R.id.rvInv)
                    // A new LinearLayoutManager is attached on every reload together with the new
                    // adapter.
                    mRecyclerView.layoutManager = LinearLayoutManager(this@CloseLoadActivity)
                    mRecyclerView.adapter = mCloseLoadAdapter
                    mCloseLoadAdapter.notifyDataSetChanged()
                }

            })
    }

    /**
     * Starts the hide animation and then sets GONE. Both menu rows are handled together, so they
     * stay in step.
     */
    private fun hideAll() {
        findViewById<LinearLayout>(R.id.layoutJobHome).startAnimation(hideLayout)
        findViewById<LinearLayout>(R.id.layoutJobToday).startAnimation(hideLayout)
        findViewById<LinearLayout>(R.id.layoutJobHome).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutJobToday).visibility = View.GONE
    }


    private fun showAll() {
        findViewById<LinearLayout>(R.id.layoutJobHome).startAnimation(showLayout)
        findViewById<LinearLayout>(R.id.layoutJobToday).startAnimation(showLayout)
        findViewById<LinearLayout>(R.id.layoutJobHome).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutJobToday).visibility = View.VISIBLE
    }

    /**
     * Wires the three floating buttons. fabHome toggles the menu, and the other two leave for the
     * main and job-operation screens.
     */
    private fun onClickFab() {
        findViewById<FloatingActionButton>(R.id.fabHome).setOnClickListener {
            // Hides only when both rows are visible. Any mixed or hidden state shows both, which
            // brings them back in step.
            if (findViewById<LinearLayout>(R.id.layoutJobHome).visibility == View.VISIBLE
                && findViewById<LinearLayout>(R.id.layoutJobToday).visibility == View.VISIBLE
            ) {
                hideAll()
            } else {

                showAll()
            }
        }
        findViewById<FloatingActionButton>(R.id.fabJobHome).setOnClickListener {
            val intent = Intent(this@CloseLoadActivity, MainActivity::class.java)
            // CLEAR_TOP removes activities above an existing MainActivity instead of stacking a
            // new copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val options =
                ActivityOptions.makeCustomAnimation(
                    this@CloseLoadActivity,
                    R.anim.trans_right_in,
                    R.anim.trans_right_out
                )
            startActivity(intent, options.toBundle())
        }
        findViewById<FloatingActionButton>(R.id.fabJobToday).setOnClickListener {
            val intent = Intent(applicationContext, JobOperationActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Passes EXIT=true to JobOperationActivity along with CLEAR_TOP.
            intent.putExtra("EXIT", true)
            startActivity(intent)
        }
    }

    private fun onClick() {

        findViewById<ImageView>(R.id.sign).setOnClickListener {
            ObjectFunction.alphaImg(this@CloseLoadActivity, findViewById<ImageView>(R.id.sign))
            // Selection is validated by the presenter inside intents(), so the tap itself does
            // nothing else.
            intents()


        }
        findViewById<ImageView>(R.id.imgBack_).setOnClickListener {
            ObjectFunction.alphaImg(this@CloseLoadActivity, findViewById<ImageView>(R.id.imgBack_))
            // Writes "1" to "status_refresh" before finishing, the same as onBackPressed. Both
            // exits leave the flag set.
            getSharedPreferences("status_refresh", MODE_PRIVATE).edit()
                .putString("status", "1").apply()
            finish()
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)

        }

        // Clears all ticks. For example, statuses [1, 0, null] set isSelectAll to false, and every
        // status then becomes 0. If no row is ticked, the flag keeps its earlier value.
        findViewById<ConstraintLayout>(R.id.btnUnSelectAll).setOnClickListener {
            val animation: Animation =
                AnimationUtils.loadAnimation(this@CloseLoadActivity, R.anim.alpha)
            findViewById<ConstraintLayout>(R.id.btnUnSelectAll).startAnimation(animation)
            for (i in 0 until mCloseLoadAdapter.itemCount) {
                val dataIndex = mCloseLoadAdapter.item[i]
                // Any one ticked row is enough to switch the shared flag to false.
                if (dataIndex.status != null && dataIndex.status == 1) {
                    isSelectAll = false
                }
            }
            if (!isSelectAll) {
                for (i in 0 until mCloseLoadAdapter.itemCount) {
                    val dataIndex = mCloseLoadAdapter.item[i]
                    dataIndex.status = 0
                }
            }
            // Reattaches the same adapter and refreshes, so checkboxes are rebound from the
            // changed status values.
            val mRecyclerView = findViewById<RecyclerView>(R.id.rvInv)
            mRecyclerView.layoutManager = LinearLayoutManager(this@CloseLoadActivity)
            mRecyclerView.adapter = mCloseLoadAdapter
            mCloseLoadAdapter.notifyDataSetChanged()

        }
        // Ticks every row when any row is null or 0. For example, [1, 0] sets isSelectAll to true
        // and then makes both rows 1. Signed rows are set to 1 too, even though their checkbox is
        // hidden.
        findViewById<ConstraintLayout>(R.id.btnSelectAll).setOnClickListener {
            val animation: Animation =
                AnimationUtils.loadAnimation(this@CloseLoadActivity, R.anim.alpha)
            findViewById<ConstraintLayout>(R.id.btnSelectAll).startAnimation(animation)
            for (i in 0 until mCloseLoadAdapter.itemCount) {
                val dataIndex = mCloseLoadAdapter.item[i]
                if (dataIndex.status == null || dataIndex.status == 0) {
                    isSelectAll = true
                }
            }

            if (isSelectAll) {
                for (i in 0 until mCloseLoadAdapter.itemCount) {
                    val dataIndex = mCloseLoadAdapter.item[i]
                    dataIndex.status = 1
                }
            }
            val mRecyclerView = findViewById<RecyclerView>(R.id.rvInv)
            mRecyclerView.layoutManager = LinearLayoutManager(this@CloseLoadActivity)
            mRecyclerView.adapter = mCloseLoadAdapter
            mCloseLoadAdapter.notifyDataSetChanged()
        }

    }


    /**
     * Asks the presenter to classify the adapter's selection. Result 0 shows a toast, 1 opens the
     * signature screen with the returned list, and any other value does nothing.
     */
    private fun intents() {
        mCloseLoadPresenter.checkSelected(mCloseLoadAdapter, object : CloseLoadPresenter.Response.View {
            override fun response(set: Int, list: List<CloseLoadPoJo>) {
                var selected = 0
                when (set) {
                    0 -> {
                        selected = 0
                    }
                    1 -> {
                        val sharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(applicationContext)
                        val editor = sharedPreferences.edit()
                        // Serialises the presenter's list as JSON under "MyObject" in the default
                        // preferences. apply() is called before startActivity.
                        editor.putString("MyObject", Gson().toJson(list))
                        editor.apply()

                        val intent = Intent(this@CloseLoadActivity, SignatureLoadActivity::class.java)
                        val options =
                            ActivityOptions.makeCustomAnimation(
                                this@CloseLoadActivity,
                                R.anim.trans_left_in,
                                R.anim.trans_left_out
                            )
                        startActivity(intent, options.toBundle())
                        // Marks the case as handled so the "please select" toast below is skipped.
                        selected = 1
                    }
                    else -> {
                        // Unknown result codes also set selected to 1, so no toast is shown for
                        // them.
                        selected = 1
                    }

                }


                if (selected == 0) {
                    Toasty.info(
                        this@CloseLoadActivity,
                        getString(R.string.please_select_order),
                        Toast.LENGTH_LONG
                    ).show()
                }


            }

        })

    }

    /**
     * Runs super first, then sets the refresh flag and the right-slide exit animation, mirroring
     * the imgBack_ handler.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        getSharedPreferences("status_refresh", MODE_PRIVATE).edit().putString("status", "1")
            .apply()
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    /**
     * Inner class so that bind-time callbacks can call the activity's setView, startService and
     * resources directly.
     */
    inner class CloseLoadAdapter(
        val context: Context,
        val activity: Activity,
        var item: ArrayList<CloseLoadPoJo>,
        private val mCloseLoadPresenter: CloseLoadPresenter
    ) : RecyclerView.Adapter<CloseLoadAdapter.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val layoutInflater = LayoutInflater.from(viewGroup.context)

            return ViewHolder(
                layoutInflater.inflate(R.layout.item_inv, viewGroup, false)
            )
        }

        override fun getItemCount(): Int {
            return item.size
        }

        /**
         * Rows whose signature is "" are unsigned: grey icons, a visible checkbox and no tick
         * image. Any other value shows active icons, red delete text and the check-circle image,
         * with the checkbox hidden.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            viewHolder.orderNoInvLoad.text = "Order No: ${item[i].order_no}"
            viewHolder.proDuctLoad.text = "${activity.getString(R.string.product)}:" +
                    " ${activity.getString(R.string.complete)} ${item[i].complete} |" +
                    " ${activity.getString(R.string.reject)} ${item[i].reject}"
            // Shows the 1-based position, so the first order reads "1".
            viewHolder.numberInvLoad.text = (i + 1).toString()
            viewHolder.layoutStatusQuestion.visibility = View.GONE
            if (item[i].signature == "") {
                viewHolder.imageView16.setImageResource(R.drawable.signed_disable)
                viewHolder.imgCancelSign.setImageResource(R.drawable.cancel_disable)
                viewHolder.tvdelete.setTextColor(Color.parseColor("#989898"))
                viewHolder.check.visibility = View.VISIBLE
                viewHolder.imgSigned.visibility = View.GONE
            } else {
                viewHolder.imageView16.setImageResource(R.drawable.signed)
                viewHolder.imgCancelSign.setImageResource(R.drawable.cancel)
                viewHolder.tvdelete.setTextColor(Color.parseColor("#FFFF2A04"))
                viewHolder.check.visibility = View.GONE
                // Both branches set the same visibility and drawable, so status does not change a
                // signed row's look.
                if (item[i].status != null && item[i].status == 1) {
                    viewHolder.imgSigned.visibility = View.VISIBLE
                    viewHolder.imgSigned.setImageDrawable(resources.getDrawable(R.drawable.ic_check_circle_black_24dp))
                } else {
                    viewHolder.imgSigned.visibility = View.VISIBLE
                    viewHolder.imgSigned.setImageDrawable(resources.getDrawable(R.drawable.ic_check_circle_black_24dp))
                }

            }
            // Set before the listener is attached. A click listener only fires on user taps, so
            // rebinding a recycled row never writes status back.
            viewHolder.check.isChecked = item[i].status != null && item[i].status == 1

            // The tap writes 1 or 0 into the row object, and that value is what checkSelected and
            // the select buttons later read.
            viewHolder.check.setOnClickListener {
                if ((it as CheckBox).isChecked) {
                    item[i].status = 1
                } else {
                    item[i].status = 0
                }

            }

            // Both ids are asserted non-null. The callback reloads the list and starts the loader
            // service whatever value res has.
            viewHolder.btnCancelSignature.setOnClickListener {
                mCloseLoadPresenter.cancelSignature(
                    context,
                    activity,
                    item[i].order_id!!,
                    item[i].delivery_id!!,
                    object : CloseLoadPresenter.Response.CancelSig {
                        override fun response(res: Boolean) {
                            setView()
                            startService(
                                Intent(
                                    this@CloseLoadActivity,
                                    LoaderServiceBackground::class.java
                                )
                            )
                        }

                    })
            }

        }


        /**
         * Parses a "yyyy-MM-dd kk:mm:ss" string and reprints it as "dd/MM/yyyy kk:mm" in a Thai
         * locale. kk is the 1–24 hour field, so midnight appears as 24.
         */
        @SuppressLint("SimpleDateFormat")
        private fun dateNewFormat(fDate: String): String {
            val inFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
            var date: Date? = null
            try {
                date = inFormat.parse(fDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val outFormat = SimpleDateFormat("dd/MM/yyyy kk:mm", Locale("th", "th"))
            return outFormat.format(date)
        }

        /**
         * Looks up each row's child views once at inflation, so binding only sets values.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var orderNoInvLoad: TextView = itemView.findViewById(R.id.orderNoInvLoad)
            var proDuctLoad: TextView = itemView.findViewById(R.id.proDuctLoad)
            var numberInvLoad: TextView = itemView.findViewById(R.id.numberInvLoad)
            var check: CheckBox = itemView.findViewById(R.id.checkbox)
            var layoutStatusQuestion: LinearLayout = itemView.findViewById(R.id.layout_status_question)
            var imageView16: ImageView = itemView.findViewById(R.id.imageView16)
            var imgCancelSign: ImageView = itemView.findViewById(R.id.imgCancelSign)
            var tvdelete: TextView = itemView.findViewById(R.id.tvdelete)
            var btnCancelSignature: LinearLayout = itemView.findViewById(R.id.btnCancelSignature)
            var imgSigned: ImageView = itemView.findViewById(R.id.imgSigned)
        }
    }
}
