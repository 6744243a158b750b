/*
 * Hosts the drop screen for one delivery. It reads the delivery date and number from the launching
 * intent and saves them to preferences. It shows the number and swaps the Sending and Delivered
 * fragments in frame_container from a bottom navigation bar. The embedded MapView gets each
 * lifecycle callback forwarded from the activity, as the Maps API requires.
 */
package com.dorlevia.soc_epod.view.drop

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.drop.fragment.delivered.DeliveredFragment
import com.dorlevia.soc_epod.view.drop.fragment.sending.SendingFragment
import kotlinx.android.synthetic.main.activity_drop.*

class DropActivity : AppCompatActivity(),
    DropContract.View {
    private var mDropPresenter: DropPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ObjectFunction.setLang(this@DropActivity)
        setContentView(R.layout.activity_drop)
        mDropPresenter = DropPresenter(this, SocDatabase(this)) // create presenter object
        // intent!! and extras!! throw NullPointerException when the activity starts without
        // extras. A missing key gives null, and toString() turns it into the text "null" rather
        // than failing.
        val delivery_date = this@DropActivity.intent!!.extras!!.getString("delivery_date").toString()
        val delivery_no = this@DropActivity.intent!!.extras!!.getString("delivery_no").toString()

        // Each key is written in its own edit of the private drop_data file, and apply() saves
        // asynchronously, so onCreate does not block on disk.
        getSharedPreferences("drop_data", Context.MODE_PRIVATE).edit().putString("delivery_date", delivery_date).apply()
        getSharedPreferences("drop_data", Context.MODE_PRIVATE).edit().putString("delivery_no", delivery_no).apply()
        initView(delivery_no)
        mMapView.onCreate(savedInstanceState)
        mMapView.getMapAsync { mMap ->  }

    }

    private fun initView(delivery_no : String){
        onClick()
        // The first fragment is added with no back stack entry, so pressing back from it reaches
        // onBackPressed with a count of 0.
        addFragment(SendingFragment(),false)
        tvDelevery_no.text = delivery_no
    }

    // Switches the window to resize when the soft keyboard opens, so the layout shrinks instead of
    // being covered.
    fun reSizeActivity(){
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
    /*
    Add Fragment
     */
    private fun addFragment(fragment: Fragment,addToBackStack:Boolean) {
        if(!addToBackStack){
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_container, fragment).commit()
        }else{
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_container, fragment)
                .addToBackStack(null).commit()
        }
    }

    private fun onClick(){
        imgBack_Job.setOnClickListener { view ->
            finish()
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
        }

        nav_bar.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.item_Delivered -> {
                    val deliveredFragment: Fragment = DeliveredFragment()
                    // replace() removes the current fragment in frame_container and adds no back
                    // stack entry, so switching tabs never grows the back stack.
                    supportFragmentManager.beginTransaction().replace(R.id.frame_container, deliveredFragment).commit()
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.item_Sending -> {
                    val sendingFragment: Fragment = SendingFragment()
                    supportFragmentManager.beginTransaction().replace(R.id.frame_container,sendingFragment).commit()
                    return@setOnNavigationItemSelectedListener true
                }
            }
            // Returning true marks the tapped item as selected; an unknown id returns false and
            // the selection stays where it was.
            false
        }
    }

    override fun onStartRecyclerview() {
    }

    override fun onSuccessRecyclerview() {
    }
    override fun onBackPressed() {
        // Entries come only from addFragment with addToBackStack true. With 0 or 1 entries the
        // activity closes with the right-slide animation; with 2, super pops the top one.
        if(supportFragmentManager.backStackEntryCount <=1){
           finish()
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
        }else {
            super.onBackPressed()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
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
