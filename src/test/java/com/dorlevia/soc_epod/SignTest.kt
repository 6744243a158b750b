/*
 * Tests the load and unload signature screens. Save turns on only when both slots hold a pad
 * stroke or a photo. A confirmed save writes the images under the Signature external files
 * directory, along with the sign rows of each selected order, stores the delivery id preference
 * and starts LoaderServiceBackground. The selected orders reach these screens as JSON under the
 * MyObject preference, written either by a close screen or directly by myObject. takePhoto plays
 * the camera's part: it writes a JPEG where the app's capture intent asked and returns RESULT_OK.
 * The top-level helpers extend AppTest, so other tests use them too.
 */
package com.dorlevia.soc_epod

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.background_sync.loader_sync.LoaderServiceBackground
import com.dorlevia.soc_epod.connect.reponses.Signature
import com.dorlevia.soc_epod.view.close.load.CloseLoadActivity
import com.dorlevia.soc_epod.view.close.signature.load.SignatureLoadActivity
import com.dorlevia.soc_epod.view.close.signature.unload.SignatureUnLoadActivity
import com.dorlevia.soc_epod.view.close.unload.CloseUnLoadActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** J15 sign for loading, J16 sign for unloading. */
class SignTest : AppTest() {

    @Test
    fun signingBothPadsForLoadingSavesTheImagesAndSignRowsAndStartsTheBackgroundSync() {
        mainAfterSync()
        scanned("LOAD")
        val close = openStop(CloseLoadActivity::class.java, 1)
        // Selecting all orders of stop 1 means both 1001 and 1002 get signed.
        close.findViewById<View>(R.id.btnSelectAll).performClick()
        close.findViewById<View>(R.id.sign).performClick()
        val s = follow(SignatureLoadActivity::class.java)
        val save = s.findViewById<View>(R.id.btn_save)
        assertFalse(save.isEnabled)
        sign(s.findViewById(R.id.sigPad_1))
        assertFalse(save.isEnabled)
        sign(s.findViewById(R.id.sigPad_2))
        // Save turns on only when the second pad gets a stroke.
        assertTrue(save.isEnabled)
        save.performClick()
        assertEquals(app.getString(R.string.confirm_saving_signature_image), dialogText(R.id.tvMessess))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // One sign row is written for each selected order.
        waitFor("the sign rows") { signs().size == 2 }
        for (row in signs()) {
            assertEquals(101, row.delivery_id)
            assertEquals(1, row.status_load)
            // The file name prefix tells which pad produced each image.
            assertTrue(row.pic_load!!.startsWith("EPOD_1_") && row.pic_load2!!.startsWith("EPOD_2_"))
            // Both image files must exist in the signature directory and must not be empty.
            assertTrue(File(signDir(), row.pic_load!!).length() > 0 && File(signDir(), row.pic_load2!!).length() > 0)
        }
        assertEquals(listOf(1001, 1002), signs().map { it.order_id })
        assertTrue(s.isFinishing)
        // The delivery id preference holds 101 after the save.
        assertEquals(101, deliveryPref())
        assertEquals(LoaderServiceBackground::class.java.name, startedService())
    }

    @Test
    fun signingForUnloadingWithTheCustomersNameMarksTheOrderSigned() {
        mainAfterSync()
        scanned("UNLOAD")
        // Order 1001 already holds a load signature, so the unload save updates that row instead
        // of adding one.
        loadSigned(1001)
        val close = openStop(CloseUnLoadActivity::class.java, 2)
        val row = close.findViewById<RecyclerView>(R.id.rvInv).getChildAt(0)
        row.findViewById<View>(R.id.checkbox).performClick()
        close.findViewById<View>(R.id.sign).performClick()
        val s = follow(SignatureUnLoadActivity::class.java)
        s.findViewById<EditText>(R.id.edt_cus_name).setText("Khun Somsri")
        sign(s.findViewById(R.id.sigPad_1))
        sign(s.findViewById(R.id.sigPad_2))
        s.findViewById<View>(R.id.btn_save).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the unload signature") { signs().single().status_unload == 1 }
        val sig = signs().single()
        assertEquals("Khun Somsri", sig.customer_name)
        assertTrue(File(signDir(), sig.pic_unload!!).length() > 0 && File(signDir(), sig.pic_unload2!!).length() > 0)
        assertTrue(sig.date_unload!!.isNotEmpty())
        // The update leaves the stored load image in place.
        assertEquals("load-1001.jpg", sig.pic_load)
        assertEquals(101, deliveryPref())
        assertEquals(LoaderServiceBackground::class.java.name, startedService())
        // back on the list (it reloads on resume) the order shows signed: its signature can be cancelled
        val list = close.findViewById<RecyclerView>(R.id.rvInv)
        assertFalse(list.getChildAt(0).findViewById<View>(R.id.btnCancelSignature).isEnabled)
        close.setView()
        waitFor("the list to show the order signed") { list.getChildAt(0)?.findViewById<View>(R.id.btnCancelSignature)?.isEnabled == true }
    }

    /** Save needs both slots, each a pad or a photo; clearing one turns it off; cancel asks, then deletes the photos. */
    @Test
    fun saveNeedsBothSlotsSignedOrPhotographedAndCancelDeletesThePhotos() {
        // Order 1001 is given as the selection directly, with no close screen involved.
        myObject(listOf(loadRow(1001)))
        val s = launch(SignatureLoadActivity::class.java)
        val save = s.findViewById<View>(R.id.btn_save)
        sign(s.findViewById(R.id.sigPad_1))
        assertFalse(save.isEnabled)
        // A photo fills slot 2 in place of its pad.
        val photo2 = takePhoto(s, R.id.btnTakePhoto02)
        assertTrue(save.isEnabled)
        s.findViewById<View>(R.id.btnClear).performClick()
        assertFalse(save.isEnabled)
        val photo1 = takePhoto(s, R.id.btnTakePhoto)
        assertTrue(save.isEnabled)
        // imgSign01 shows the photo taken for slot 1.
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.imgSign01).visibility)
        s.findViewById<View>(R.id.btn_back_or_cancel).performClick()
        assertEquals(app.getString(R.string.wnt_to_cancel_signing), dialogText(R.id.tvMessess))
        // The photo files still exist while the cancel dialog is asking.
        assertTrue(photo1.exists() && photo2.exists())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(s.isFinishing)
        // After confirming, both photos are deleted and no sign row is written.
        assertFalse(photo1.exists() || photo2.exists())
        assertTrue(signs().isEmpty())
    }

    /** A photo stands for its pad; an order with a cancelled (emptied) sign row is updated in place, one without a row gets one. */
    @Test
    fun saveWithAPhotoInsertsOrUpdatesTheSignRowOfEachSelectedOrder() {
        // An emptied row for 1001 exists, so the save must update it and add a row only for 1002,
        // leaving two rows in total.
        bg { db.signatureDao.insertSignature(Signature(null, 101, 1001, "", "", "", "", "", "", "", "", "", 0, 0, 0, 1)) }
        myObject(listOf(loadRow(1001), loadRow(1002)))
        val s = launch(SignatureLoadActivity::class.java)
        sign(s.findViewById(R.id.sigPad_1))
        val photo = takePhoto(s, R.id.btnTakePhoto02)
        s.findViewById<View>(R.id.btn_save).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("both orders signed") { signs().size == 2 && signs().all { it.status_load == 1 && it.status_upload == 0 } }
        for (row in signs()) {
            assertTrue(row.pic_load!!.startsWith("EPOD_1_"))
            // The same slot 2 photo is recorded for every selected order.
            assertEquals(photo.name, row.pic_load2)
            assertTrue(row.date_load!!.isNotEmpty() && row.date_load2!!.isNotEmpty())
        }
        assertEquals(listOf(1001, 1002), signs().map { it.order_id })
    }

    /** A sign or image_signature row inserted again with a stored key, as a download passes it, keeps the stored row. */
    @Test
    fun anInsertWithAStoredKeyKeepsTheStoredSignAndImageRows() {
        loadSigned(1001)
        val id = signs().single().id
        bg {
            // This insert passes the stored id with empty fields, as a download would.
            db.signatureDao.insertSignature(Signature(id, 101, 1001, "", "", "", "", "", "", "", "", "", 0, 0, 0, 1))
            db.signatureDao.insertImageSignature(com.dorlevia.soc_epod.database.entity.signature.ImageSignature(7, "a.jpg", "b.jpg", 0, "d"))
            // A second image row with the same key 7 is ignored, so only a.jpg remains.
            db.signatureDao.insertImageSignature(com.dorlevia.soc_epod.database.entity.signature.ImageSignature(7, "c.jpg", "d.jpg", 1, "d"))
        }
        // The stored sign row keeps its image name and upload status.
        assertEquals(listOf("load-1001.jpg", "0"), signs().single().let { listOf(it.pic_load, "${it.status_upload}") })
        assertEquals(listOf(listOf("a.jpg", "0")), sql("select name_img_a, status_upload from image_signature"))
    }

    /** Pads signed anew replace the images an order's sign row already holds. */
    @Test
    fun signingAgainReplacesTheStoredImages() {
        loadSigned(1001)
        myObject(listOf(loadRow(1001)))
        val s = launch(SignatureLoadActivity::class.java)
        sign(s.findViewById(R.id.sigPad_1))
        sign(s.findViewById(R.id.sigPad_2))
        s.findViewById<View>(R.id.btn_save).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // The loadSigned names are replaced by the new pad images.
        waitFor("the new images") { signs().single().pic_load!!.startsWith("EPOD_1_") && signs().single().pic_load2!!.startsWith("EPOD_2_") }
    }

    /** A photo taken while the system recreated the screen fills its slot; the other slot keeps its photo. */
    @Test
    fun aPhotoTakenAcrossARecreateOfTheLoadScreenFillsItsSlot() {
        myObject(listOf(loadRow(1001)))
        val (s, photos) = photosAcrossRecreate(SignatureLoadActivity::class.java)
        // imgList01 holds the photo taken across the recreate, and imgList02 holds the earlier
        // one.
        assertEquals(photos, listOf(s.imgList01[0], s.imgList02[0]))
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.imgSign01).visibility)
    }

    @Test
    fun aPhotoTakenAcrossARecreateOfTheUnloadScreenFillsItsSlot() {
        myObject(listOf(unloadRow(1001)))
        val (s, photos) = photosAcrossRecreate(SignatureUnLoadActivity::class.java)
        assertEquals(photos, listOf(s.imgList01[0], s.imgList02[0]))
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.imgSign01).visibility)
    }

    /** Photographs slot 2, then slot 1 with the screen recreated while the camera is in front; the names of both photos. */
    private fun <T : Activity> photosAcrossRecreate(cls: Class<T>): Pair<T, List<String>> {
        val screen = org.robolectric.Robolectric.buildActivity(cls).setup()
        // Slot 2 is filled before the recreate, so the test can show that it survives.
        val photo2 = takePhoto(screen.get(), R.id.btnTakePhoto02)
        screen.get().findViewById<View>(R.id.btnTakePhoto).performClick()
        // The camera request is captured before the recreate, because its output URI names the
        // file the new screen must pick up.
        val asked = shadowOf(screen.get()).nextStartedActivityForResult
        // The activity is rebuilt while the camera request is still pending.
        screen.recreate()
        val photo1 = File(signDir(), asked.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        // A 40 by 30 bitmap, saved as JPEG at quality 80, stands in for the camera's picture.
        photo1.outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, it) }
        // The result goes to the recreated activity, with no data intent: the photo is passed only
        // through the output file.
        shadowOf(screen.get()).receiveResult(asked.intent, Activity.RESULT_OK, null)
        return screen.get() to listOf(photo1.name, photo2.name)
    }
}

/** Marks the delivery 101 rows of the type as scanned, as Pickup / Deliver would. */
fun AppTest.scanned(type: String) = bg {
    // The type is bound as a parameter, so only rows of that activity_type are marked.
    db.openHelper.writableDatabase.execSQL("update plan set is_scanned = 1 where delivery_id = 101 and activity_type = ?", arrayOf(type))
}

/** Opens a close screen for stop [seq] of DL-0101, as Job operation leaves scan_data, and waits for its list. */
fun <T : Activity> AppTest.openStop(cls: Class<T>, seq: Int): T {
    // Mode 0 is MODE_PRIVATE.
    app.getSharedPreferences("scan_data", 0).edit().putString("delivery_no", "DL-0101").putString("plan_seq", "$seq").commit()
    val a = launch(cls)
    // The wait ends once the order list has at least one row on screen.
    waitFor("the orders of stop $seq") { a.findViewById<RecyclerView>(R.id.rvInv).childCount > 0 }
    return a
}

/**
 * A load row for delivery 101, whose order number is "SO-" followed by the order id.
 */
fun loadRow(order: Int) = com.dorlevia.soc_epod.database.entity.closejob.CloseLoadPoJo(101, order, "SO-$order", "LOAD", "", 1, 1, 0)

/** Taps the slot's photo button and answers as the camera would: the photo written where the app asked, then RESULT_OK. */
fun AppTest.takePhoto(a: Activity, button: Int): File {
    // Registering a handler for ACTION_IMAGE_CAPTURE lets the capture intent resolve to an
    // activity.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
        android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
    a.findViewById<View>(button).performClick()
    val asked = shadowOf(a).nextStartedActivityForResult
    val uri = asked.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!
    // The photo URI must come from the app's file provider.
    assertEquals("com.dorlevia.soc_epod.provider", uri.authority)
    // The file is looked up in the signature directory under the URI's last segment, which is
    // where the screen expects it.
    val file = File(signDir(), uri.lastPathSegment!!)
    file.outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, it) }
    // A null result intent mirrors a camera that writes only to EXTRA_OUTPUT.
    shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null)
    return file
}

fun AppTest.myObject(list: List<Any>) =
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("MyObject", Gson().toJson(list)).commit()

/** A load signature already saved for the order. */
fun AppTest.loadSigned(order: Int) = bg {
    // The stored load images are named load-<order>.jpg and load2-<order>.jpg, which the tests use
    // to tell stored images from new ones.
    db.signatureDao.insertSignature(Signature(null, 101, order, "load-$order.jpg", "d", "load2-$order.jpg", "d", "", "", "", "", "", 1, 0, 0, 0))
}

fun AppTest.signs(): List<Signature> = bg {
    // Only delivery 101's rows are read, ordered by order_id, so tests can compare the orders as a
    // list.
    db.signatureDao.selectSignature(androidx.sqlite.db.SimpleSQLiteQuery("select * from sign where delivery_id = 101 order by order_id")).blockingGet()
}

/**
 * The !! fails the test if external storage is unavailable.
 */
fun AppTest.signDir() = app.getExternalFilesDir("Signature")!!

fun AppTest.deliveryPref() =
    app.getSharedPreferences("epod.soc_epod.PREFERENCE_DELIVERY_ID", 0).getInt("epod.soc_epod.delivery_id", -1)

/** Draws a stroke across the pad as a finger would. */
fun sign(pad: View) {
    val t = SystemClock.uptimeMillis()
    pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
    // The stroke starts at 20,20 and moves in five steps of 30 and 10 pixels to 170,70, spread
    // over 100 ms.
    for (i in 1..5) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20f + i * 30, 20f + i * 10, 0))
    // The stroke lifts at its last point, 120 ms after the press.
    pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 170f, 70f, 0))
}
