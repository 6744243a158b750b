package com.dorlevia.soc_epod.view.main

import android.view.View
import androidx.lifecycle.Observer
import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.LogDelete
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.view.dialog.DialogCustom

/**
 * imageView2: the tap is taken and does nothing else.
 */
class LogoClickListener : View.OnClickListener {
	override fun onClick(v: View?) {
	}
}

/**
 * textView4: the tap is taken and does nothing else.
 */
class TitleClickListener : View.OnClickListener {
	override fun onClick(v: View?) {
	}
}

/**
 * fabFilterDate: the date range dialog; the dialog keeps the range in ObjectFunction.fromDate/toDate
 * and the list is loaded for it.
 */
class FilterDateClickListener(private val activity: MainActivity) : View.OnClickListener {
	override fun onClick(v: View?) {
		DialogCustom().filterDateDialog(activity) { _, fromDate, toDate ->
			activity.hideAll()
			activity.showList("", fromDate, toDate)
		}
	}
}

/**
 * fabToday: drops the date range and loads the plans from today on.
 */
class TodayClickListener(private val activity: MainActivity) : View.OnClickListener {
	override fun onClick(v: View?) {
		ObjectFunction.fromDate = ""
		ObjectFunction.toDate = ""
		activity.hideAll()
		activity.showList(ObjectFunction.dateNow(), "", "")
	}
}

/**
 * logout: MainPresenter.logout answers with onSuccessLogout.
 */
class LogoutClickListener(private val activity: MainActivity) : View.OnClickListener {
	override fun onClick(v: View?) {
		activity.mMainPresenter.logout(activity, activity)
	}
}

/**
 * After a sync: the orders the server deleted are named in log_delete; once the user confirms,
 * their local rows are deleted.
 */
class MainLogDeleteObserver(private val activity: MainActivity) : Observer<List<LogDelete>> {
	override fun onChanged(t: List<LogDelete>) {
		if (t.isNotEmpty()) {
			DialogCustom().singleButton(activity, activity.getString(R.string.alert),
					activity.getString(R.string.the_job_was_detec)) {
				if (it) {
					activity.mMainPresenter.deleteLog(activity, t) {}
				}
			}
		}
	}
}
