/*
 * Loads a delivery's drop points from the local database and draws them on a Google map. onSetMap
 * runs the query on an IO thread and passes the rows to setMap on the main thread. Station rows
 * become numbered bitmap markers with a title popup, and after the map view's first layout the
 * camera is fitted to all stations. Rows at (0.0, 0.0) instead start GPS updates that keep a
 * marker on the device's position. Those listeners keep firing until cleanUp unregisters them.
 */
package com.dorlevia.soc_epod.view.drop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.drop.DropMap
import com.dorlevia.soc_epod.database.rowquery.rwdrop.RowDrop
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DropPresenter (private var view: DropContract.View? = null, db: SocDatabase) :
    DropContract.Presenter{

    private val db = db
    // the GPS listeners setMap registered, removed in cleanUp
    private val locationListeners = ArrayList<Pair<LocationManager, LocationListener>>()
    override fun onSetRecyclerview(activity: Activity) {

    }

    /**
     * Set Map
     * @param : activity = this
     * @param : map = google map object
     * @param : delivery_id = delivery whose drop points are loaded
     * @param : mMapView = map view hosting the map
     */
    override fun onSetMap(activity: Activity, map: GoogleMap, delivery_id: Int, mMapView: MapView){
        // The try only catches failures while building the query or subscribing. Later errors
        // reach onError, which does nothing, and an empty Maybe calls onComplete, so no markers
        // are drawn.
        try{
            val query = RowDrop.queryMap(delivery_id)
            // observeOn(mainThread) is needed because setMap touches the map and views, which must
            // happen on the main thread.
            SocDatabase(activity).dropDao.selectDropMap(query).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : MaybeObserver<List<DropMap>>{
                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onSuccess(t: List<DropMap>) {
                            setMap(t,map, activity, mMapView)
                        }
                    })
        }catch (exception : Exception){
            exception.printStackTrace()
        }
    }
    /**
     * Bind googlemap object to map for set markers on to map
     */
    fun setMap(listMap: List<DropMap>, map: GoogleMap, activity: Activity, mMapView: MapView) {
        // One point is added per row before branching, so arrCoord[index] is always the current
        // row's position.
        val arrCoord = ArrayList<LatLng>()
        var myLat = 0.0
        var myLng = 0.0
        // mark is shared by every GPS listener from this call, so each update removes whichever
        // device marker was placed last. Only one is shown at a time.
        var mark: Marker? = null

        val gps : LocationManager
        gps = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for ((index, data) in listMap.withIndex()) {
            // A null coordinate throws NullPointerException here and stops the remaining rows from
            // being drawn.
            val lat = data.station_lat!!
            val lng = data.station_lon!!
            arrCoord.add(LatLng(lat,lng))
            // A row at exactly (0.0, 0.0) has no station position and is treated as the device's
            // own location. A row like (0.0, 100.5) still counts as a station.
            if(data.station_lat == 0.0 && data.station_lon == 0.0){
                val listener: LocationListener = object : LocationListener {
                    override fun onLocationChanged(loc: Location) {

                        val me = LatLng(loc.latitude, loc.longitude)
                        myLat = loc.latitude
                        myLng = loc.longitude

                        mark?.remove()
                        mark = map.addMarker(MarkerOptions().position(LatLng(myLat, myLng)))
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(me, 16f))
                    }

                    override fun onProviderDisabled(provider: String) {}
                    override fun onProviderEnabled(provider: String) {}
                    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
                }

                // Updates arrive at most every 5000 ms and only after 10 m of movement. Without
                // location permission, Android throws SecurityException here.
                gps.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10.toFloat(), listener)
                locationListeners.add(Pair(gps, listener))

                // The last known fix only seeds myLat and myLng; no marker appears until the first
                // onLocationChanged.
                val mLoc = gps.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (mLoc != null) {
                    myLat = mLoc.latitude
                    myLng = mLoc.longitude
                }
            }else{
                Log.d("asdfwa","isMapRoute: "+data.station_name)
                // anchor(0.5, 1) puts the bottom centre of the bitmap on the coordinate. The label
                // is the row's plan_seq.
                map.addMarker(MarkerOptions().position(arrCoord[index])
                        .icon(BitmapDescriptorFactory.fromBitmap(createStoreMarker(data.plan_seq.toString(), activity)))
                        .title(data.station_name)
                        .anchor(0.5f, 1f))
                map.setMyLocationEnabled(true)

                // Returning null from getInfoWindow keeps the default popup frame and fills it
                // with the view from getInfoContents. The adapter is set again for each station
                // row, and each copy behaves the same.
                map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                    override fun getInfoWindow(markerss: Marker): View? {
                        return null
                    }
                    // This defines the contents within the info window based on the marker
                    override fun getInfoContents(markerss: Marker): View? { // Getting view from the layout file layout_custom_title_marker
                        val v: View = activity.layoutInflater.inflate(R.layout.layout_custom_title_marker,null)

                        // Getting reference to the TextView to set the title
                        val tvTitle = v.findViewById<TextView>(R.id.tviNamePopup)

                        // Setting the title
                        tvTitle.text = markerss.title

                        // Returning the view containing INFO contents
                        return v
                    }

                })

                // Fit the camera to all stations once the map view has been laid out
                if (mMapView.viewTreeObserver.isAlive) {
                    // Each station row registers its own layout listener, and each removes itself
                    // after running once.
                    mMapView.viewTreeObserver.addOnGlobalLayoutListener (object :
                            ViewTreeObserver.OnGlobalLayoutListener {

                        override fun onGlobalLayout() {
                            val builder = LatLngBounds.Builder()
                            // This runs for a row that is a real station, so build() never gets
                            // an empty builder. (0.0, 0.0) rows are the device's own position,
                            // not stations, and are left out of the bounds.
                            for (data in listMap) {
                                data.station_lat
                                data.station_lon
                                val lat = data.station_lat!!
                                val lng = data.station_lon!!
                                if (lat != 0.0 || lng != 0.0) builder.include(LatLng(lat,lng))
                            }
                            // newLatLngBounds with padding 0 needs the map view to have a size,
                            // which is why this waits for layout. For stations (13.7, 100.5) and
                            // (13.8, 100.6) plus a (0.0, 0.0) row, the bounds span only the two
                            // stations.
                            val cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 0)
                            map.moveCamera(cu)
                            map.animateCamera(cu)
                            mMapView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }

                    })
                }
            }
        }

    }

    /*
    Create marker bitmap showing the given label
         */
    private fun createStoreMarker(label: String, activity: Activity): Bitmap? {
        val markerLayout: View = activity.layoutInflater.inflate(R.layout.store_marker_layout, null)
        val markerImage = markerLayout.findViewById<View>(R.id.marker_image) as ImageView
        markerImage.setImageResource(R.mipmap.default_marker)
        val txt_name = markerLayout.findViewById<View>(R.id.marker_text) as TextView
        txt_name.text = label
        // Measuring with UNSPECIFIED lets the layout take its natural wrap size. That size sets
        // the layout and the bitmap, so the whole marker is drawn. A zero width or height would
        // make createBitmap throw IllegalArgumentException.
        markerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        markerLayout.layout(0, 0, markerLayout.measuredWidth, markerLayout.measuredHeight)
        val bitmap = Bitmap.createBitmap(markerLayout.measuredWidth, markerLayout.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        markerLayout.draw(canvas)
        return bitmap
    }

    override fun cleanUp() {
        // The list is cleared afterwards, so a second call finds nothing and does nothing.
        for ((gps, listener) in locationListeners) gps.removeUpdates(listener)
        locationListeners.clear()
    }
}
