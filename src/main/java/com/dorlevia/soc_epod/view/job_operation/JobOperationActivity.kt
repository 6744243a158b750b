/*
 * Shows the stop details passed in the launching Intent, saves its delivery number and plan
 * sequence to shared preferences, and asks JobOperationPresenter for that stop's pickup and
 * delivery counts. onCreate builds the presenter and wires the back, pickup and delivery buttons
 * once, while onResume re-reads the extras and refreshes the view each time the screen comes back
 * to the front. The presenter's callback runs on the main thread and hides the pickup or delivery
 * button when its box count is zero. An EXIT extra set to true closes the screen straight away.
 */
package com.dorlevia.soc_epod.view.job_operation

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.view.scan.delivery.DeliveryActivity
import com.dorlevia.soc_epod.view.scan.pickup.PickupActivity

class JobOperationActivity : AppCompatActivity() {

    /**
     * Created in onCreate, which always runs before onResume, so initView can use it.
     */
    private lateinit var mJobOperationPresenter: JobOperationPresenter

    @SuppressLint("MissingInflateId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_operation)
        mJobOperationPresenter = JobOperationPresenter()
        onClick()
        // A caller can pass EXIT=true to close this screen as soon as it is created, sliding it
        // out to the right the same way the back icon does.
        if(intent.getBooleanExtra("EXIT",false)){
            finish()
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
        }

    }

    override fun onResume() {
        super.onResume()





        // The Intent must carry extras or extras!! throws here, though each single value may still
        // be null.
        val stationName = intent.extras!!.getString("station_name")
        val stationAddress = intent.extras!!.getString("station_address")
        val appoint = intent.extras!!.getString("delivery_date")
        val deliveryNo = intent.extras!!.getString("delivery_no")
        val planSeq = intent.extras!!.getString("plan_seq")

        // The delivery number and plan sequence are saved under DATA_DETAIL_PICK on every resume,
        // so the stored pair follows the job this screen is showing.
        val setAutoLoadValue = getSharedPreferences("DATA_DETAIL_PICK", MODE_PRIVATE).edit()
        setAutoLoadValue.putString("delivery_no", deliveryNo).apply()
        setAutoLoadValue.putString("plan_seq", planSeq.toString()).apply()

        initView(stationName, stationAddress, appoint, deliveryNo, planSeq)

    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun initView(
        stationName: String?,
        stationAddress: String?,
        appoint: String?,
        deliveryNo: String?,
        planSeq: String?
    ) {
        //Customer name
        findViewById<TextView>(R.id.tvMain_cusName).text =
            stationName
        // Address
        findViewById<TextView>(R.id.tvMain_address).text =
            ": "+ stationAddress
        // Appoint Date
        findViewById<TextView>(R.id.tvMain_appoint).text =
            ": "+appoint


        // Both ids must be non-null here or !! throws. If the query returns several rows, each row
        // overwrites the same views, so the last row's counts are the ones left on screen.
        mJobOperationPresenter.loadJobOperation(this, deliveryNo!!, planSeq!!) { dataResponse ->
            dataResponse.forEach { jo ->

                Log.d("AS5a1sd", jo.boxes_pick.toString())


                // The pickup button is hidden only when boxes_pick is exactly 0, while null or any
                // other number shows it. For example, 3 boxes over 2 orders shows "2•" plus the
                // order text and "3•" plus the product text.
                if (
                    jo.boxes_pick == null || jo.boxes_pick!! != 0
                ) {
                    findViewById<LinearLayout>(R.id.btnPickingUp).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tvOrderLoad).text =
                        "${jo.order_pick}•${getString(R.string.order)}"

                    findViewById<TextView>(R.id.textView4).text =
                        "${jo.boxes_pick}•${getString(R.string.product)}"
                } else {

                    findViewById<LinearLayout>(R.id.btnPickingUp).visibility = View.GONE
                }

                // Deliveries follow the same rule: only a boxes_deli of exactly 0 hides the
                // button.
                if (
                    jo.boxes_deli == null || jo.boxes_deli!! != 0
                ) {
                    findViewById<LinearLayout>(R.id.btnDelivery).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOrderUnLoad).text =
                        "${jo.order_deli}•${getString(R.string.order)}"

                    findViewById<TextView>(R.id.tvDeliver_Box).text =
                        "${jo.boxes_deli}•${getString(R.string.product)}"

                } else {

                    findViewById<LinearLayout>(R.id.btnDelivery).visibility = View.GONE
                }

            }

        }

    }

    private fun onClick() {
        findViewById<ImageView>(R.id.imgBack_Job_Main).setOnClickListener {
            val animF: Animation = AnimationUtils.loadAnimation(this, R.anim.alpha)
            findViewById<ImageView>(R.id.imgBack_Job_Main).startAnimation(animF)


            finish()
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)

        }

        // Opens the pickup screen sliding in from the left, and no extras are put on this Intent.
        findViewById<LinearLayout>(R.id.btnPickingUp).setOnClickListener {

            // Create an ActivityOptions to specify the animation
            val intent = Intent(this,PickupActivity::class.java)
            val options = ActivityOptions.makeCustomAnimation(this,
                R.anim.trans_left_in, R.anim.trans_left_out)
            startActivity(intent,options.toBundle())

        }

        findViewById<LinearLayout>(R.id.btnDelivery).setOnClickListener {
            val intent = Intent(this,DeliveryActivity::class.java)
            val options = ActivityOptions.makeCustomAnimation(this,
                R.anim.trans_left_in, R.anim.trans_left_out)
            startActivity(intent,options.toBundle())

        }




    }
    /**
     * Uses the same right-slide transition as the back icon.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)}

}
