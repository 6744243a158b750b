package com.dorlevia.soc_epod.view.drop.slidedrop

import android.app.Activity
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.drop.DropSending
import com.dorlevia.soc_epod.database.rowquery.rwdrop.RowDrop
import com.dorlevia.soc_epod.view.drop.DropContract
import com.dorlevia.soc_epod.view.drop.DropPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The map (onSetMap) is DropPresenter's; this adds the stop list of the delivery.
 */
class SlideUpDropPresenter(private val db: SocDatabase) : DropContract.Presenter by DropPresenter(null, db) {

    /**
     * Loads the stops of delivery_id whose order numbers contain orderNo and hands them back with
     * tab (the tab they were asked for).
     */
    fun setRecyclerview(activity: Activity, orderNo: String, delivery_id: Int, tab: String, res: (List<DropSending>, String) -> Unit) {
        db.dropDao.selectDropSending(RowDrop.querySending(delivery_id, orderNo))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res(it, tab) }, { it.printStackTrace() })
    }
}
