/*
 * Static helpers held in the companion object: starting the R.anim.alpha animation on views,
 * reading one coordinate through LocationTrack, applying a stored language choice, shrinking
 * photos in place, and formatting timestamps. Photo shrinking runs through reSizeImages, which
 * reads the EXIF rotation with getCameraPhotoOrientation, picks a target size in
 * getScaledDownBitmap, scales and rotates in getResizedBitmap, then writes JPEG back over the same
 * file. The companion's var properties exist once per process and are shared by every caller.
 */
package com.dorlevia.soc_epod.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.dorlevia.soc_epod.R
import com.dorlevia.soc_epod.connect.reponses.LogDelete
import com.dorlevia.soc_epod.loaction_tracking.process.BackgroundService

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ObjectFunction {

    companion object {

        /**
         * Each getLat or getLon call replaces it with a newly built tracker.
         */
        var locationTrack: LocationTrack? = null

        /**
         * Loads the animation afresh on each call; alphaImg and alphaLayout do the same for other
         * view types.
         */
        fun alphaBtn(context: Context, btn: Button) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.alpha)
            btn.startAnimation(anim)
        }

        fun alphaImg(context: Context, img: ImageView) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.alpha)
            img.startAnimation(anim)
        }

        fun alphaLayout(context: Context, layout: LinearLayout) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.alpha)
            layout.startAnimation(anim)
        }

        /**
         * Returns null when location is unavailable, after showing the settings prompt.
         */
        fun getLat(context: Context): String? {
            // Each call builds its own LocationTrack, so calling getLat and then getLon reads the
            // two coordinates from two separate trackers.
            locationTrack = LocationTrack(context)
            var lat: String? = null
            if (locationTrack!!.canGetLocation()) {
                locationTrack!!.longitude
                lat = locationTrack!!.latitude.toString()
            } else {
                locationTrack!!.showSettingsAlert()
            }
            return lat
        }

        /**
         * Same contract as getLat: null and the settings prompt when location is unavailable.
         */
        fun getLon(context: Context): String? {
            locationTrack = LocationTrack(context)
            var lon: String? = null
            if (locationTrack!!.canGetLocation()) {
                lon = locationTrack!!.longitude.toString()
                locationTrack!!.latitude

            } else {
                locationTrack!!.showSettingsAlert()
            }
            return lon
        }

        fun setLang(activity: Activity) {
            try {
                val sp: SharedPreferences = activity.getSharedPreferences("PREFERENCE_LANGUAGE", Context.MODE_PRIVATE)
                // An absent key defaults to ENGLISH; only that exact value selects English, and
                // any other stored value switches to Thai and is rewritten as THAI.
                val language = sp.getString("LANGUAGE_KEY", "ENGLISH")
                if (language == "ENGLISH") {
                    val config = Configuration()
                    config.locale = Locale.ENGLISH
                    // The new Configuration carries only the locale, with every other field left
                    // at its defaults, and is applied to this activity's resources.
                    activity.resources.updateConfiguration(config, null)
                    sp.edit().putString("LANGUAGE_KEY", "ENGLISH").apply()
                } else {
                    val config = Configuration()
                    config.locale = Locale("th")
                    activity.resources.updateConfiguration(config, null)
                    sp.edit().putString("LANGUAGE_KEY", "THAI").apply()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        var mService: BackgroundService? = null
        var mBound: Boolean = false
        /**
         * Shrinks the photo at sPath to at most 1366 px on its longer side, applies its EXIF
         * rotation, and overwrites the file as JPEG at quality 60. Any exception is printed and
         * not rethrown, including the one raised when an undecodable file's null bitmap reaches
         * getScaledDownBitmap's non-null parameter.
         */
        @Throws(IOException::class)
        fun reSizeImages(sPath: String) {
            try {
                val bitmap = BitmapFactory.decodeFile(sPath)
                val newWidth = 1366
                val newBitmap = getScaledDownBitmap(bitmap, newWidth, false, getCameraPhotoOrientation(sPath))
                val out = ByteArrayOutputStream()
                newBitmap!!.compress(Bitmap.CompressFormat.JPEG, 60, out)
                val file = File(sPath)
                // The new bytes are fully encoded in memory first, because opening
                // FileOutputStream truncates the source file.
                val fos = FileOutputStream(file)
                fos.write(out.toByteArray())
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A missing tag counts as ORIENTATION_NORMAL; mirrored or transposed orientations and any
         * read failure yield 0 degrees.
         */
        fun getCameraPhotoOrientation(spath: String): Int {
            var rotate = 0
            try {
                val exif = ExifInterface(spath)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                rotate = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    else -> 0
                }
            } catch (e: Exception) {
                e.message
            }
            return rotate
        }

        /**
         * Keeps the aspect ratio while bringing the longer side down to threshold; when that side
         * is already at or below threshold, the same bitmap is returned unchanged, skipping both
         * the rotation by ro and the recycling.
         */
        fun getScaledDownBitmap(bitmap: Bitmap, threshold: Int, isNecessaryToKeepOrig: Boolean, ro: Int): Bitmap? {
            val width = bitmap.width
            val height = bitmap.height
            var newWidth = width
            var newHeight = height
            if (width > height && width > threshold) {
                // With threshold 1366, a 4000x3000 image gives 3000*1366/4000 = 1024.5, truncated
                // to 1024, so the target is 1366x1024; a 3000x4000 portrait mirrors this to
                // 1024x1366.
                newWidth = threshold
                newHeight = (height.toFloat() * newWidth / width).toInt()
            }
            if (width > height && width <= threshold) {
                return bitmap
            }
            if (width < height && height > threshold) {
                newHeight = threshold
                newWidth = (width.toFloat() * newHeight / height).toInt()
            }
            if (width < height && height <= threshold) {
                return bitmap
            }
            // A square image over threshold becomes threshold on both sides, for example 2000x2000
            // to 1366x1366.
            if (width == height && width > threshold) {
                newWidth = threshold
                newHeight = newWidth
            }

            Log.d("ResizeImages ", "$width::$height")
            return if (width == height && width <= threshold) {
                bitmap
            } else getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig, ro)
        }

        /**
         * One Matrix scales each axis separately and then rotates by ro degrees; a rotation of 90
         * or 270 swaps the output sides, so 4000x3000 with ro 90 ends near 1024x1366.
         */
        private fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int, isNecessaryToKeepOrig: Boolean, ro: Int): Bitmap? {
            val width = bm.width
            val height = bm.height
            val scaleWidth = newWidth.toFloat() / width
            val scaleHeight = newHeight.toFloat() / height
            // CREATE A MATRIX FOR THE MANIPULATION
            val matrix = Matrix()
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight)
            matrix.postRotate(ro.toFloat())
            // "RECREATE" THE NEW BITMAP
            val resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
            // Recycling frees the source pixels, so a caller passing false must not draw or reuse
            // bm afterwards.
            if (!isNecessaryToKeepOrig) {
                bm.recycle()
            }
            return resizedBitmap
        }

        /**
         * Locale.US keeps the digits ASCII whatever the device language; the time zone is the
         * device default.
         */
        fun dateNow(): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val calendar = Calendar.getInstance()
            return dateFormat.format(calendar.time)
        }

        /**
         * A local 24-hour timestamp, with HH running from 00 to 23, formatted under an
         * English-language, Thailand-country locale.
         */
        fun getDate(): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("en", "th"))
            val date = dateFormat.toString()
            if (date.length > 3) {
                val calendar = Calendar.getInstance()
                return dateFormat.format(calendar.time)
            } else {
                val calendar = Calendar.getInstance()
                return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.time)
            }
        }

        /**
         * A compact variant of getDate in yyyyMMdd_HHmmss form, with no separator except the
         * underscore.
         */
        fun getDateDB(): String {
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale("en", "th"))
            val date = dateFormat.toString()
            if (date.length > 3) {
                val calendar = Calendar.getInstance()
                return dateFormat.format(calendar.time)
            } else {
                val calendar = Calendar.getInstance()
                return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.time)
            }
        }

        /**
         * Converts yyyy-MM-dd kk:mm:ss text to dd/MM/yyyy kk:mm and drops the seconds. kk runs
         * from 1 to 24, so midnight shows as 24. Text not in that pattern is returned unchanged.
         */
        fun dateNewFormat(pattern: String): String {
            var date: Date? = null
            // The format is lenient by default, so out-of-range fields roll over rather than fail,
            // and text after the seconds is ignored.
            val df = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
            try {
                date = df.parse(pattern)
            } catch (e: ParseException) {
                e.printStackTrace()
                return pattern
            }

            return SimpleDateFormat("dd/MM/yyyy kk:mm", Locale("th", "th")).format(date)
        }

        var navString = "tab1"



        /**
         * These fields and navString are plain in-memory values, reset to their initial values
         * whenever the process restarts.
         */
        var fromDate = ""
        var toDate = ""
        var syncSuccess = ""
        var logDeleteArray = ArrayList<LogDelete>()



    }
}
