/*
 * Pairs the drop screen's list-loading callbacks with the presenter calls that fill the list, draw
 * map markers and release resources.
 */
package com.dorlevia.soc_epod.view.drop

import android.app.Activity

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView

interface DropContract{
    interface View{
        fun onStartRecyclerview()
        fun onSuccessRecyclerview()
    }

    interface Presenter{
        fun cleanUp()
        fun onSetRecyclerview(activity: Activity)
        fun onSetMap(activity: Activity, map: GoogleMap,  delivery_id: Int, mMapView: MapView)
    }
}
