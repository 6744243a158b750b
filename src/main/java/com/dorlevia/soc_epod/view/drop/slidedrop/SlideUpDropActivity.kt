/*
 * Shows one delivery's stops on a map, with a sliding-up panel holding a searchable list split
 * into two tabs by pick and delivery counts. onCreate reads the delivery extras, saves them to the
 * "drop_data" preferences, hands the map to the presenter, and wires the panel, search box,
 * buttons and bottom navigation. Rows come back from the presenter's setRecyclerview through
 * onStopsLoaded, which keeps only the rows for the requested tab and rebuilds the adapter; filters
 * then narrows that list by order number. ObjectFunction.navString holds the current tab, so every
 * onResume reloads that tab.
 */
package com.dorlevia.soc_epod.view.drop.slidedrop

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.drop.DropSending
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.check_gps.GPSActive
import com.dorlevia.soc_epod.view.adapter.SendingAdapter
import com.dorlevia.soc_epod.view.job_operation.JobOperationActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_slide_up_drop.*

class SlideUpDropActivity : AppCompatActivity() {
    private lateinit var mSlideUpDropPresenter: SlideUpDropPresenter
    private val mDropSending = ArrayList<DropSending>()
    private val mDropSending2 = ArrayList<DropSending>()
    private lateinit var mSendingAdapter: SendingAdapter
    var gps: GPSActive = GPSActive()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide_up_drop)
        // The tab is reset to "tab1" here, so the first onResume after creation loads the first
        // tab even if navString still holds "tab2" from an earlier screen.
        ObjectFunction.navString = "tab1"
        gps = GPSActive()
        mSlideUpDropPresenter = SlideUpDropPresenter(SocDatabase(this))
        // The !! throws if the activity starts without extras, and toString turns a missing string
        // key into the text "null" rather than null.
        val delivery_date = intent.getExtras()!!.getString("delivery_date").toString()
        val delivery_no = intent.getExtras()!!.getString("delivery_no").toString()
        // Bundle.getInt gives 0 when the key is absent, so a missing id becomes delivery 0.
        val delivery_id = intent?.getExtras()!!.getInt("delivery_id")
        val sharedPreferences = getSharedPreferences("drop_data", Context.MODE_PRIVATE)
        sharedPreferences.edit().putString("delivery_date", delivery_date).apply()
        sharedPreferences.edit().putString("delivery_no", delivery_no).apply()
        sharedPreferences.edit().putInt("delivery_id",delivery_id).apply()
        // MapView needs its host's lifecycle calls forwarded, which is why onResume, onPause,
        // onDestroy and onLowMemory below pass theirs on too.
        mMapView.onCreate(savedInstanceState);

        // The map arrives asynchronously, so the presenter only receives it, with the delivery id,
        // once it is ready.
        mMapView.getMapAsync(OnMapReadyCallback {
            mSlideUpDropPresenter.onSetMap(this,it,delivery_id,mMapView)
        })

        tvDelevery_no.text = delivery_no
        initView()
        initSearch()
        onClick()
        navSwitch(delivery_id)
    }

    private fun initView() {

        // Of these callbacks, only panel state changes do anything, and that is a log line.
        mLayout.addPanelSlideListener(object : com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener,
            androidx.slidingpanelayout.widget.SlidingPaneLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
            }

            override fun onPanelStateChanged(panel: View, previousState: com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState, newState: com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState) {
                Log.i(
                    "s5a2sc",
                    "onPanelStateChanged $newState"
                )
            }
            override fun onPanelClosed(panel: View) {
            }

            override fun onPanelOpened(panel: View) {
            }
        })

        // The search action only hides the keyboard and returns true to consume the event; other
        // actions return false and keep their default handling.
        edtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm  = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(edtSearch.windowToken, 0)
                true
            } else false
        }

    }

    // Each tab stores its tag in ObjectFunction.navString, then requests rows.
    // onStopsLoaded receives the same tag back as tab and filters by it.
    private fun navSwitch(deliveryId : Int) {
        nav_bar.setOnNavigationItemSelectedListener {
            when(it.itemId) {
                R.id.item_Sending -> {
                    ObjectFunction.navString = "tab1"
                    mDropSending.clear()
                    mSlideUpDropPresenter.setRecyclerview(this, "",deliveryId,"tab1", this::onStopsLoaded)
                    true

                }
                R.id.item_Delivered -> {
                    ObjectFunction.navString = "tab2"
                    mDropSending.clear()
                    mSlideUpDropPresenter.setRecyclerview(this, "",deliveryId,"tab2", this::onStopsLoaded)
                    true
                }
                else -> false
            }
        }
    }

    // Only logs each row's pick and picked values.
    private fun pickSuccess(t: List<DropSending>) {
        for (temp in t) {
            Log.d("as8dasd", temp.pick.toString() + "  :  " + temp.picked)
        }
    }

    private fun onClick() {
        imgBack_Job.setOnClickListener {
            // The fade is started just before finish(), and the right-slide transition replaces
            // the default exit animation.
            val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.alpha)
            imgBack_Job.startAnimation(animation)
            finish()
            overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out)
        }

        clearText.setOnClickListener {
            edtSearch.text.clear()
        }

        edtSearch.setOnClickListener {
            // Both branches set EXPANDED, so any tap on the search field opens the panel fully.
            if (mLayout === null || mLayout.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            } else {
                mLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            }
        }

    }

    private fun onSetApi(deliveryId: Int, navv: String) {
        mSlideUpDropPresenter.setRecyclerview(this, "",deliveryId,navv, this::onStopsLoaded)
    }

    // Called by the presenter with the loaded rows and the tab they were requested for. Any tab
    // other than "tab1" or "tab2" leaves the list empty.
    fun onStopsLoaded(t: List<DropSending>,tab : String) {

        Log.d("Asdf78as4df", t.size.toString())
        // Tab 1 drops rows where both counts are complete, except rows with nothing to do.
        // Examples: pick 2, picked 1 is kept; pick 2, picked 2, delivery 3, delivered 3 is
        // dropped; all four counts 0 is kept.
        if(tab == "tab1") {
            mDropSending.clear()
            for (temp in t) {
                if (temp.pick == temp.picked && temp.delivery == temp.delivered) {
                    if(temp.delivery == 0 && temp.pick == 0) {
                        mDropSending.add(temp)
                    }else {
                        continue
                    }
                } else {
                    mDropSending.add(temp)
                }
            }
        }else if(tab == "tab2") {
            mDropSending.clear()
            for (temp in t) {
                if(temp.picked==0 && temp.delivered==0){
                    continue
                }else {
                    if( temp.pick == temp.picked && temp.delivered != 0 && temp.delivered == temp.delivery) {
                        mDropSending.add(temp)
                    }else {
                        if(temp.delivered == temp.delivery && temp.picked != 0 && temp.picked == temp.pick) {
                            mDropSending.add(temp)
                        }else {
                            continue
                        }
                    }
                }
            }
        }
        // The adapter is rebuilt on every load, so filters() only filters once this callback has run
        // at least once.
        mSendingAdapter = SendingAdapter(this, mDropSending) { dataPick, permission ->
            if(permission===true) {

                // With permission, the row's delivery_no and plan_seq are saved to "scan_data" and
                // five of its values are passed to JobOperationActivity with a left-slide
                // animation; without it, an error toast is shown instead.
                val sharedPreferences = getSharedPreferences("scan_data", Context.MODE_PRIVATE)
                sharedPreferences.edit().putString("delivery_no",dataPick.get("delivery_no")).apply()
                sharedPreferences.edit().putString("plan_seq",dataPick.get("plan_seq")).apply()

                val intent = Intent(this, JobOperationActivity::class.java)
                intent.putExtra("plan_seq", dataPick.get("plan_seq"))
                intent.putExtra("station_name", dataPick.get("station_name"))
                intent.putExtra("station_address", dataPick.get("station_address"))
                intent.putExtra("delivery_no", dataPick.get("delivery_no"))
                intent.putExtra("delivery_date", dataPick.get("delivery_date"))

                startActivity(intent, ActivityOptions.makeCustomAnimation(this,R.anim.trans_left_in,R.anim.trans_left_out).toBundle())
            }else {
                Toasty.error(this,getString(R.string.can_not_start_this_page),Toast.LENGTH_SHORT).show()
            }
        }

        // The layout manager and adapter are set again on every load, which replaces the previous
        // list.
        rvSending.layoutManager = LinearLayoutManager(this)
        rvSending.adapter = mSendingAdapter
        mSendingAdapter.notifyDataSetChanged()
    }

    private fun initSearch() {
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every edit, including clearing the text, filters the list and then expands the
                // panel; both branches below set EXPANDED.
                filters(s.toString())
                if (mLayout === null || mLayout.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
                } else {
                    mLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
                }

                // The clear button is shown only while there is text to clear.
                if (s.toString().isEmpty()) {
                    clearText.visibility = View.GONE
                } else {
                    clearText.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    // Case-insensitive substring match on order_no over the current tab's rows. An empty text
    // matches every row, which restores the full list. Text typed or restored before the first
    // load has no list to filter yet.
    private fun filters(text: String) {
        val filterdNames = java.util.ArrayList<DropSending>()
        for (s in mDropSending) {
            // Each row needs a non-null order_no, since !! throws on null. Example: the text "ab"
            // matches order "XAB12".
            if (s.order_no!!.toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s)
            }
        }
        if (::mSendingAdapter.isInitialized) mSendingAdapter.filterList(filterdNames)
    }

    override fun onBackPressed() {
        // Back first collapses an expanded or anchored panel; only a back press with the panel in
        // another state leaves the screen, with the right-slide transition.
        if (mLayout != null && (mLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED ||
                    mLayout.panelState == SlidingUpPanelLayout.PanelState.ANCHORED)
        ) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        } else {
                super.onBackPressed()
                overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // stops the GPS updates the map's stops asked for
        mSlideUpDropPresenter.cleanUp()
        mMapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The result callback is empty, so nothing here depends on what GPSActive reports.
        gps.enableGPSIfPossible(this,applicationContext,res = {
        })
        mMapView.onResume()
        // Rows are reloaded on every resume, so returning from JobOperationActivity refreshes the
        // counts for the current tab.
        mDropSending.clear()

        val deliveryId = intent?.getExtras()!!.getInt("delivery_id")
        Log.d("s6daa3s",ObjectFunction.navString)

        // Both branches make the same call with the stored tab; an empty navString reaches
        // onStopsLoaded as the tab and yields an empty list.
        if(ObjectFunction.navString!="") {
            onSetApi(deliveryId,ObjectFunction.navString)
        }else {
            onSetApi(deliveryId,ObjectFunction.navString)
        }

    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

}
