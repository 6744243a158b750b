/*
 * Shows the signed-in driver's delivery plans in a sectioned list grouped by delivery date, with a
 * search box and date-filter controls. `onCreate` builds a `MainPresenter` over a `PlanRepository`
 * and starts a sync. The presenter reports back through the `MainContract.View` callbacks. After a
 * sync, or on resume, `showList` asks the presenter for plans and hands them to `response`, which
 * rebuilds the adapter. Screen-to-screen state lives in the shared `ObjectFunction` fields
 * (`fromDate`, `toDate`, `syncSuccess`, `navString`) and in `Utils.USERDATA`.
 */
package com.dorlevia.soc_epod.view.main

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.plan.DeliveryPlan
import com.dorlevia.soc_epod.loaction_tracking.process.BackgroundService
import com.dorlevia.soc_epod.loaction_tracking.process.ManageTracking
import com.dorlevia.soc_epod.loaction_tracking.process.SendLocationToActivity
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.view.dialog.CustomProgressDialog
import com.dorlevia.soc_epod.view.main.function.FilterableSections
import com.dorlevia.soc_epod.view.main.function.PlanSection

import es.dmoral.toasty.Toasty

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the view for the presenter, which drives it through `onStartSync`, `onSuccessSync`,
 * `onErrorSync` and `onSuccessLogout`. It also listens for shared-preference changes.
 */
class MainActivity : AppCompatActivity(),
		MainContract.View, SharedPreferences.OnSharedPreferenceChangeListener {

	@Suppress("JoinDeclarationAndAssignment")
	internal lateinit var mMainPresenter: MainPresenter

	/**
	 * Replaced by a new adapter on every `response`, so `filters` only reaches the sections of the
	 * most recently shown list.
	 */
	private var sectionAdapter = SectionedRecyclerViewAdapter()

	private var mDeliveryPlan = ArrayList<DeliveryPlan>()

	private lateinit var scrollListener: RecyclerView.OnScrollListener


	/**
	 * Created in `onStartSync`; the other sync and logout callbacks dereference it with `!!`, so
	 * they expect `onStartSync` to have run first.
	 */
	private var dialog: CustomProgressDialog? = null

	var handler: Handler? = null
	var runnable: Runnable? = null

	var showLayout: Animation? = null
	var hideLayout: Animation? = null

	/**
	 * True only between `onServiceConnected` and either `onServiceDisconnected` or `onStop`, so
	 * `onStop` unbinds at most once.
	 */
	private var mBound = false
	var mService: BackgroundService? = null

	override fun onDestroy() {
		super.onDestroy()
		mMainPresenter.cleanUp()
	}

	/**
	 * The language is applied before `setContentView` so the layout inflates with that locale. The
	 * presenter must exist before `syncData`, and the animations are loaded here because `hideAll`
	 * in `onResume` plays them.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		ObjectFunction.setLang(this)
		setContentView(R.layout.activity_main)
		mMainPresenter = MainPresenter(this, PlanRepository(SocDatabase(this)))

		mMainPresenter.syncData(this, this, this.lifecycle)

		showLayout = AnimationUtils.loadAnimation(applicationContext, R.anim.show_layout)
		hideLayout = AnimationUtils.loadAnimation(applicationContext, R.anim.hide_layout)

		initSearch()

		onClick()
	}


	override fun onStart() {
		super.onStart()
		// Service Tracking
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this)
		// Registration here is paired with unregistration in `onStop`, keeping listener and
		// subscriber active only while the screen is visible.
		EventBus.getDefault().register(this)
	}

	override fun onStop() {
		// Service Tracking
		if (mBound) {
			unbindService(mServiceConnection)
			mBound = false
		}
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this)
		EventBus.getDefault().unregister(this)
		super.onStop()
	}

	/**
	 * If `fromDate` is non-empty, the date range is reloaded. Otherwise a non-empty `syncSuccess`
	 * reloads today's plans. When both are empty, no list is requested. Either reload waits 800 ms
	 * with the progress view shown and the list hidden.
	 */
	override fun onResume() {
		super.onResume()
		hideAll()
		ObjectFunction.navString = ""
		initView()
		// Only users with `type_id` "1" see `frameLayout2`.
		if (Utils.USERDATA.type_id == "1") {
			frameLayout2.visibility = View.VISIBLE
		} else {
			frameLayout2.visibility = View.GONE
		}
		if (ObjectFunction.fromDate != "") {
			frem_progress.visibility = View.VISIBLE
			rvPlanWork.visibility  = View.GONE
			Handler().postDelayed({
				showList("", ObjectFunction.fromDate, ObjectFunction.toDate)
			}, 800)
		}else if (ObjectFunction.syncSuccess != ""){
			frem_progress.visibility = View.VISIBLE
			rvPlanWork.visibility  = View.GONE
			Handler().postDelayed({
				showList(ObjectFunction.dateNow(), "", "")
			}, 800)
		}
	}


	/**
	 * Sticky, so the last posted location is delivered right after registering. It runs on the
	 * main thread and logs "latitude/longitude", for example "13.7/100.5".
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onListenLocation(send: SendLocationToActivity?) {
		if (send != null) {
			val sendString = send.location.latitude.toString() + "/" + send.location.longitude.toString()
			Log.d("TAG Location", sendString)
		}
	}


	private fun initView() {
		// Copies the stored user into `Utils.USERDATA`, converting every field except `get_db` to
		// a string, then fills the header labels.
		mMainPresenter.getUserFromDB {
			Log.d("s8casc5ac", it.driver_name)
			Utils.USERDATA.id = it.id.toString()
			Utils.USERDATA.username = it.username.toString()
			Utils.USERDATA.pass = it.pass.toString()
			Utils.USERDATA.driver_name = it.driver_name.toString()
			Utils.USERDATA.serial = it.serial.toString()
			Utils.USERDATA.type_id = it.type_id.toString()
			Utils.USERDATA.status_login = it.status_login.toString()
			Utils.USERDATA.get_db = it.get_db

			tvPlan_name_driver.text = " : ${it.driver_name}"
			tvPlan_user_driver.text = " : ${it.username}"
			txtVersion.text = getString(R.string.version) + " : 2.0.3"
		}

		edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
			// The search action only hides the keyboard and consumes the event; filtering already
			// happened as the text changed. Other actions return false and get default handling.
			override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
					inputManager.hideSoftInputFromWindow(edtSearch.windowToken, 0)
					return true
				}
				return false
			}

		})
	}

	private fun initSearch() {
		// Every edit refilters the list, and the clear button is shown only while the box holds
		// text.
		edtSearch.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				filters(s.toString())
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

	private fun filters(text: String) {
		// Only sections implementing `FilterableSections` are filtered. The adapter is refreshed
		// once after all of them.
		for (entry: Section in sectionAdapter.copyOfSectionsMap.values) {
			if (entry is FilterableSections) {
				entry.filter(text)
			}
		}
		sectionAdapter.notifyDataSetChanged()
	}

	private fun onClick() {
		imageView2.setOnClickListener(LogoClickListener())
		textView4.setOnClickListener(TitleClickListener())

		// Runs a full resync and collapses the filter menu.
		bt_refesh.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				val fadeInAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.alpha)
				bt_refesh.startAnimation(fadeInAnimation)
				mMainPresenter.syncData(this@MainActivity, this@MainActivity, this@MainActivity.lifecycle)
				hideAll()

			}
		})

		clearText.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				edtSearch.text.clear()
			}
		})

		fabFilterDate.setOnClickListener(FilterDateClickListener(this))
		fabToday.setOnClickListener(TodayClickListener(this))

		fabSearch.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				// Acts as a toggle: if both option layouts are visible they are hidden, otherwise
				// both are shown.
				if (layoutToday.visibility == View.VISIBLE && layoutFilterDate.visibility == View.VISIBLE) {
					hideAll()
				} else {

					showAll()
				}
			}
		})
		logout.setOnClickListener(LogoutClickListener(this))
	}

	private fun setRecyclerViewScrollListener() {
		// Idle shows the search button again; dragging or settling collapses the filter options.
		scrollListener = object : RecyclerView.OnScrollListener() {

			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				when (newState) {
					RecyclerView.SCROLL_STATE_IDLE -> {
						fabSearch.show()
					}
					RecyclerView.SCROLL_STATE_DRAGGING -> {
						hideAll()
					}
					RecyclerView.SCROLL_STATE_SETTLING -> {
						hideAll()
					}
				}
			}

		}
		rvPlanWork.addOnScrollListener(scrollListener)
	}


	/**
	 * The hide animation starts before the views become `GONE`, and the button icon goes back to
	 * the filter symbol.
	 */
	internal fun hideAll() {
		layoutToday.startAnimation(hideLayout)
		layoutFilterDate.startAnimation(hideLayout)

		layoutToday.visibility = View.GONE
		layoutFilterDate.visibility = View.GONE
		fabSearch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.filter))
	}

	/**
	 * Visibility is set before the animation starts so the show animation is visible.
	 */
	private fun showAll() {
		layoutToday.visibility = View.VISIBLE
		layoutFilterDate.visibility = View.VISIBLE
		layoutToday.startAnimation(showLayout)
		layoutFilterDate.startAnimation(showLayout)

		fabSearch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_close_black_24dp))
	}


	// date to thai format
	@SuppressLint("SimpleDateFormat")
	fun dateNewFormat(inputDate: String): String {
		// date to thai format
		@SuppressLint("SimpleDateFormat") val inputFormat = SimpleDateFormat("yyyy-MM-dd")
		// Reparses "yyyy-MM-dd" and reformats it as "dd/MM/yyyy" in the Thai locale. For example,
		// "2020-03-05" puts day 05 and month 03 first, and the year follows the calendar that
		// locale selects. On a parse failure the stack trace is printed and `date` stays null.
		var date: Date? = null
		try {
			date = inputFormat.parse(inputDate)
		} catch (e: ParseException) {
			e.printStackTrace()
		}

		val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale("th", "th"))
		return outputFormat.format(date)
	}

	override fun onSuccessLogout() {
		// Stores "0" under the key held in `Utils.userLogin.status_login`. The activity finishes
		// only when its launching intent carried `EXIT` set to true.
		getSharedPreferences("user_login", Context.MODE_PRIVATE).edit()
				.putString(Utils.userLogin.status_login, "0")
				.apply()

		if (dialog!!.isShowing) {
			dialog!!.dismiss()
		}
		if (intent.getBooleanExtra("EXIT", false)) {
			finish()
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
		}

	}

	override fun onStartSync() {
		// Each sync gets a new progress dialog.
		dialog = CustomProgressDialog(this, getString(R.string.loading))
		dialog!!.show()
	}

	/**
	 * Even after a failed sync, today's locally stored plans are loaded after 800 ms so the list
	 * is not left empty.
	 */
	override fun onErrorSync(mes: String) {
		Toasty.error(this, mes, Toast.LENGTH_SHORT).show()
		frem_progress.visibility = View.VISIBLE
		rvPlanWork.visibility  = View.GONE
		Handler().postDelayed({
			showList(ObjectFunction.dateNow(), "", "")
		}, 800)

		if (dialog!!.isShowing) {
			dialog!!.dismiss()
		}

	}

	/**
	 * Checks pending deletions, then clears device data. After 800 ms it shows the success toast,
	 * closes the dialog and reloads today's plans.
	 */
	override fun onSuccessSync() {
		Log.d("As6dasd", "00")
		showDialogIsHaveLogDelete() // แจ้งเตือนสถานะของการลบข้อมูล(is_delete) ว่าทำงานอยู่อันไหนบ้าง(เอกสารที่รออัพเดท)
		mMainPresenter.clearDataInDevice()
		Handler().postDelayed({
			Toasty.success(this, getString(R.string.synced), Toast.LENGTH_SHORT).show()
			if (dialog!!.isShowing) {
				dialog!!.dismiss()
			}
		}, 800)
		// Lets later `onResume` calls reload today's list.
		ObjectFunction.syncSuccess = "1"
		Handler().postDelayed({
			frem_progress.visibility = View.VISIBLE
			rvPlanWork.visibility  = View.GONE
			Log.d("555sdv32", "-- select")
			showList(ObjectFunction.dateNow(), "", "")
		}, 800)
	}


	//---------------------------------------
	//-------SHOW LIST
	//---------------------------------------


	internal fun showList(day: String, fromDate: String, toDate: String) {

		// A range query needs both dates. For example, ("", "2020-01-01", "") has no `toDate` and
		// no `day`, so the third call runs with all arguments empty. Exceptions thrown by these
		// calls are printed and swallowed.
		try {
			if (fromDate != "" && toDate != "") {
				mMainPresenter.showData(this, "", fromDate, toDate) {
					Toasty.normal(this, "พบ  ${it.size}  รายการ").show()
					response(it)
				}
			} else if (day != "") {
				mMainPresenter.showData(this, day, "", "") {
					Toasty.normal(this, "พบ  ${it.size}  รายการ").show()
					response(it)
				}
			} else {
				mMainPresenter.showData(this, "", "", "") {
					Toasty.normal(this, "พบ  ${it.size}  รายการ").show()
					response(it)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}


	@SuppressLint("DefaultLocale")
	fun response(deliveryPlan: List<DeliveryPlan>) {
		Log.d("5a2s", deliveryPlan.size.toString())
		// Groups plans by the string form of `delivery_date`, one section per distinct date.
		var set = mutableSetOf<String>()

		var listSection = mutableListOf<String>()

		sectionAdapter = SectionedRecyclerViewAdapter()
		mDeliveryPlan = ArrayList()

		val list = mDeliveryPlan

		list.addAll(deliveryPlan)


		for (data in deliveryPlan) {
			Log.d("5a2s", data.delivery_no)

			listSection.add(data.delivery_date.toString())


		}

		// Duplicates are removed through the set, then dates are sorted chronologically by
		// parsing. For example, ["2020-01-02", "2020-01-01", "2020-01-02"] becomes ["2020-01-01",
		// "2020-01-02"].
		set.addAll(listSection)
		listSection.clear()
		listSection.addAll(set)
		listSection.sortWith(Comparator { lhs, rhs ->  SimpleDateFormat("yyyy-MM-dd").parse(lhs).compareTo(SimpleDateFormat("yyyy-MM-dd").parse(rhs)) })


		// Each section is titled with `dateNewFormat` and keeps the plans of that date in their
		// incoming order.
		for (section in listSection) {
			var listPlan = arrayListOf<DeliveryPlan>()
			for (item in list) {
				if (section == item.delivery_date.toString()) {
					listPlan.add(item)
				}
			}
			sectionAdapter.addSection(PlanSection(this, dateNewFormat(section), listPlan))

		}

		// A fresh layout manager and adapter are installed on each call, so the previous search
		// filter no longer applies.
		rvPlanWork.layoutManager = LinearLayoutManager(this)
		rvPlanWork.adapter = sectionAdapter

		this.setRecyclerViewScrollListener()

		sectionAdapter.notifyDataSetChanged()

		// Clears the presenter's plan value once it has been displayed, then swaps the spinner for
		// the list.
		mMainPresenter.deliveryPlanLiveData.value = null
		rvPlanWork.visibility  = View.VISIBLE
		frem_progress.visibility = View.GONE
	}

	private fun showDialogIsHaveLogDelete() {
		Log.d("8a2c89", "---")
		try {
			// The observer is bound to this activity's lifecycle; `MainLogDeleteObserver` handles
			// the returned log.
			mMainPresenter.getLogDelete(this).observe(this, MainLogDeleteObserver(this))
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
		if (key.equals("requesting_location_updates", ignoreCase = false)) {

		}
	}

	private val mServiceConnection: ServiceConnection = object : ServiceConnection {
		// Casts the binder to `BackgroundService.LocalBinder`, keeps the service, marks it bound
		// and immediately asks it for location updates.
		override fun onServiceConnected(name: ComponentName?, service: IBinder) {
			val binder = service as BackgroundService.LocalBinder
			mService = binder.service
			mBound = true
			mService!!.requestLocationUpdate()
		}

		override fun onServiceDisconnected(name: ComponentName?) {
			mService = null
			mBound = false
		}
	}

	private fun removeService() {
		// Stops updates and unbinds only while a service reference is held.
		if (mService != null) {
			mService!!.removeLocationUpdates()
			unbindService(mServiceConnection)
		}
	}

	private fun startService() {
		// Binds only when `ManageTracking` reports the permissions granted. `BIND_AUTO_CREATE`
		// creates the service if it is not running.
		if (ManageTracking().checkPermissions(this)) {
			try {
				bindService(Intent(this, BackgroundService::class.java), mServiceConnection, Context.BIND_AUTO_CREATE)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}


	/**
	 * `super` is not called, so the back button does nothing on this screen.
	 */
	override fun onBackPressed() {

	}
	private fun filterDateDialog() {
	}

	private fun sectionView(){

	}

	 companion object {
		const val TAG = "MainActivity"
	}
}
