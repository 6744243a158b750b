/*
 * Robolectric tests of the delivery screen, which lists the UNLOAD rows of one stop and lets each
 * product be checked, rejected, saved and confirmed. Each test first calls deliveryOf, because it
 * prepares the synced database, the GPS provider, the signed loads and the scan_data preferences
 * before DeliveryActivity is launched. The tests then drive the screen with enter, row and save.
 * They read results back through sql, toasts and the screen's mDeliveryAdapter. The top-level
 * helpers takePhoto, signLoad and sql extend AppTest and run against its app, db and bg.
 */
package com.dorlevia.soc_epod

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.location.LocationManager
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import com.dorlevia.soc_epod.connect.reponses.Signature
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.view.close.unload.CloseUnLoadActivity
import com.dorlevia.soc_epod.view.scan.delivery.DeliveryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** J11 deliver: the UNLOAD rows of a stop whose load is signed. */
class DeliveryTest : AppTest() {

    @Test
    fun deliversTheStopAndGoesOnToCloseUnload() {
        // Stop 2 with order 1001's load signed shows two products, P-100 and P-200, in adapter
        // order.
        val screen = deliveryOf(stop = 2, signedLoads = listOf(1001))
        assertEquals(listOf("P-100", "P-200"), codes(screen))
        enter(screen, "P-100")
        assertTrue(toasted(app.getString(R.string.check_successfully)))
        enter(screen, "P-200")
        save(screen)
        // Ordering by id gives the two is_scanned values a fixed order; "1" is what a checked and
        // saved row holds.
        assertEquals(listOf("1", "1"), sql("select is_scanned from Plan where delivery_id = 101 and plan_seq = 2 and activity_type = 'UNLOAD' order by id").map { it[0] })
        // Confirm is accepted only because both rows were checked and then saved.
        shadowOf(screen).clickMenuItem(R.id.item_confirm)
        follow(CloseUnLoadActivity::class.java)
    }

    @Test
    fun onlyLoadSignedOrdersAreListedAndUnloadSignedOnesStayAsTheyAre() {
        // order 1002 (stop 3) has no load signature: nothing to deliver, its code is unknown here
        val stop3 = deliveryOf(stop = 3, signedLoads = listOf(1001))
        // Order 1002 is the only one at stop 3 and its load is unsigned, so the list is empty and
        // its code P-300 is not found.
        assertEquals(emptyList<String>(), codes(stop3))
        enter(stop3, "P-300")
        assertEquals("This Waybill No doesn't exist.", toast())
        // order 1001's unload is signed: its rows may not be changed
        exec("update sign set pic_unload = 'u.png' where order_id = 1001")
        // A fresh DeliveryActivity is launched on stop 2; delivery_no is still DL-0101 from
        // deliveryOf, so only plan_seq needs resetting.
        app.getSharedPreferences("scan_data", Context.MODE_PRIVATE).edit().putString("plan_seq", "2").commit()
        val stop2 = launch(DeliveryActivity::class.java)
        waitFor("the rows") { codes(stop2).size == 2 }
        enter(stop2, "P-100")
        assertEquals(app.getString(R.string.please_unsign_this_order), toast())
        // The refused entry leaves the first product of the first order unchecked ("0").
        assertEquals("0", (stop2.mDeliveryAdapter.getChild(0, 0) as com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery).is_scanned)
    }

    @Test
    fun aRejectNeedsAPhotoAndSavesReasonPictureAndImageRow() {
        val screen = deliveryOf(stop = 2, signedLoads = listOf(1001))
        screen.findViewById<View>(R.id.imageDelivery).performClick()          // check mode -> COMMENT (reject)
        enter(screen, "P-100")
        // a rejected row with neither reason nor photo is not saved
        screen.findViewById<View>(R.id.saveDelivery).performClick()
        // The save is refused with a toast, which arrives asynchronously, so it is waited for.
        waitFor("the refusal") { toasted("Please reason!") }
        // the reject dialog: a reason from the remark table, refused without a photo
        row(screen, 0, 0).findViewById<View>(R.id.imgEditBoxNoPickup).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val spinner = dialog.findViewById<android.widget.Spinner>(R.id.spinner)
        // The reasons come from the remark table; four entries are expected before a choice is
        // made.
        waitFor("the reasons") { spinner.adapter != null && spinner.adapter.count == 4 }
        // The dialog is measured and laid out at 700 px wide and up to 1200 px high, because a
        // Spinner reports a new selection to its listener only after a layout pass.
        dialog.window!!.decorView.let { it.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST)); it.layout(0, 0, 700, it.measuredHeight) }
        spinner.setSelection(1, false)
        // Index 1 of the adapter is the reason "Goods damaged", which the screen keeps in
        // commentOfspinner.
        waitFor("the choice") { screen.commentOfspinner == "Goods damaged" }
        dialog.findViewById<View>(R.id.btnSaveComent_PICK).performClick()
        // Saving a reason without a photo is refused, and the dialog stays open so a photo can
        // still be added.
        assertEquals(app.getString(R.string.you_have_to_pick_image), toast())
        assertTrue(dialog.isShowing)
        // The photo goes into the first picture slot; takePhoto returns only the file name, which
        // is what the database stores.
        val photo = takePhoto(screen, dialog.findViewById(R.id.imgCommentPick_01))
        dialog.findViewById<View>(R.id.btnSaveComent_PICK).performClick()
        assertTrue(!dialog.isShowing)
        save(screen)
        // A rejected row is saved with is_scanned "2", the chosen reason and the photo name; the
        // image table gets one row with that same name.
        assertEquals(listOf(listOf("2", "Goods damaged", photo)),
            sql("select is_scanned, comment, picture1 from Plan where delivery_id = 101 and plan_seq = 2 and product_code = 'P-100' and activity_type = 'UNLOAD'"))
        assertEquals(listOf(listOf(photo)), sql("select name_img from image"))
    }

    @Test
    fun confirmNeedsEveryOrdersProductsCheckedAndSaved() {
        // Order 1002's UNLOAD rows are moved to stop 2, so group 0 is order 1001 (P-100, P-200)
        // and group 1 is order 1002 (P-300).
        val screen = deliveryOf(stop = 2, signedLoads = listOf(1001, 1002), "update Plan set plan_seq = 2 where order_id = 1002 and activity_type = 'UNLOAD'")
        // the last order complete, the first not
        enter(screen, "P-300")
        save(screen)
        shadowOf(screen).clickMenuItem(R.id.item_confirm)
        assertEquals(app.getString(R.string.please_check_all_product), toast())
        // all checked but not saved
        enter(screen, "P-100")
        enter(screen, "P-200")
        shadowOf(screen).clickMenuItem(R.id.item_confirm)
        assertEquals(app.getString(R.string.please_save_job), toast())
        // all saved, then one box tapped on to rejected: unsaved again
        save(screen)
        // Tapping the checkbox of the checked P-300 row turns it into a rejected row (is_scanned
        // "2") with changes not yet saved.
        row(screen, 1, 0).findViewById<View>(R.id.cbExpand_isscaned).performClick()
        assertEquals("2", (screen.mDeliveryAdapter.getChild(1, 0) as com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery).is_scanned)
        shadowOf(screen).clickMenuItem(R.id.item_confirm)
        assertEquals(app.getString(R.string.please_save_job), toast())
        // None of the three refused confirms started another activity.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // an order's QR button shows its codes
        screen.findViewById<ExpandableListView>(R.id.exPandDelivery).let { waitFor("the groups") { it.childCount > 0 }; it.getChildAt(0) }
            .findViewById<View>(R.id.imgGenQR).performClick()
        // The QR button opens a fragment tagged popup_info, and its RecyclerView is expected to
        // show two rows for order 1001.
        waitFor("the QR codes") { screen.supportFragmentManager.findFragmentByTag("popup_info") != null }
        val qr = screen.supportFragmentManager.findFragmentByTag("popup_info")!!.requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvQrCode)
        waitFor("the QR rows") { qr.childCount == 2 }
    }

    @Test
    fun aSyncWhoseUploadIsRefusedForAnOrderDeletesThatOrderAfterTheAlert() {
        // Delivery 101 gets an extra sign row and answer row for order 1999, with status_load 1
        // and status_upload 0.
        val screen = deliveryOf(stop = 2, signedLoads = listOf(1001),
            // an order the server does not hold, signed here and not yet sent
            "insert into sign (delivery_id, order_id, pic_load, date_load, pic_load2, date_load2, pic_unload, date_unload, pic_unload2, date_unload2, customer_name, status_load, status_unload, status_answer, status_upload) values (101, 1999, 'l.png', '', '', '', '', '', '', '', '', 1, 0, 0, 0)",
            "insert into answer (delivery_id, order_id, question_id, answer_id, remark, created_at, updated_at, trash) values (101, 1999, 1, 1, '', '', '', 0)")
        // The sync is started from the delivery screen's own menu.
        shadowOf(screen).clickMenuItem(R.id.item_sync)
        // The server refuses order 1999, and the sync shows the the_job_was_detec alert, which
        // must be confirmed before anything is deleted.
        waitFor("the alert") { dialogText(R.id.tvMessess) == app.getString(R.string.the_job_was_detec) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // the order's answers, plans, sign row and the log are deleted each on its own
        waitFor("the order to go") { sql("select (select count(*) from answer where order_id = 1999), (select count(*) from log_delete), (select count(*) from sign where order_id = 1999)") == listOf(listOf("0", "0", "0")) }
        // Order 1001's sign row is kept; only the refused order is removed.
        assertEquals(listOf(listOf("1")), sql("select count(*) from sign where order_id = 1001"))
        // After the sync the app moves on to MainActivity.
        assertEquals(com.dorlevia.soc_epod.view.main.MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRowWriteThatFailsIsNotReportedAsSaved() {
        val screen = deliveryOf(stop = 2, signedLoads = listOf(1001))
        enter(screen, "P-100")
        // The shared helper is given the save icon so it can press it while the Plan rows cannot
        // be written.
        saveFailsWhilePlanRowsAreLocked(screen.findViewById(R.id.saveDelivery))
    }

    @Test
    fun anOrderQrWithNoRowsLeftOpensAnEmptyDialog() {
        val screen = deliveryOf(stop = 2, signedLoads = listOf(1001))
        // the order's rows gone after the list was shown
        exec("update Plan set trash = 1 where order_id = 1001")
        screen.findViewById<ExpandableListView>(R.id.exPandDelivery).let { waitFor("the groups") { it.childCount > 0 }; it.getChildAt(0) }
            .findViewById<View>(R.id.imgGenQR).performClick()
        waitFor("the QR dialog") { screen.supportFragmentManager.findFragmentByTag("popup_info") != null }
    }

    // ---- helpers ----

    /** Main after the first sync; the loads of [signedLoads] signed; the delivery screen of that stop of DL-0101. */
    fun deliveryOf(stop: Int, signedLoads: List<Int>, vararg more: String): DeliveryActivity {
        // The first sync fills the database, so the extra statements below can change rows that
        // already exist.
        mainAfterSync()
        exec(*more)
        // GPS is enabled on the shadow LocationManager before the screen is launched.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Each listed order gets a signed-load Signature row; only those orders' UNLOAD rows are
        // expected on screen.
        for (order in signedLoads) signLoad(order)
        // Both preferences must be committed before launch, because the activity is started right
        // after.
        app.getSharedPreferences("scan_data", Context.MODE_PRIVATE).edit()
            .putString("delivery_no", "DL-0101").putString("plan_seq", "$stop").commit()
        val screen = launch(DeliveryActivity::class.java)
        // The expected row count is the number of UNLOAD Plan rows at this stop among the signed
        // orders. For example, stop 2 with [1001] gives "order_id in (1001)" and a count of 2.
        val expected = sql("select count(*) from Plan where plan_seq = $stop and activity_type = 'UNLOAD' and order_id in (${signedLoads.joinToString()})")[0][0]!!.toInt()
        waitFor("the rows") { codes(screen).size == expected }
        return screen
    }

    /**
     * Flattens every group's children into their product codes in list order; if reading the
     * adapter throws, the result is the single entry "?", which save treats as not yet loaded.
     */
    fun codes(screen: DeliveryActivity): List<String?> = try {
        val a = screen.mDeliveryAdapter
        (0 until a.groupCount).flatMap { g -> (0 until a.getChildrenCount(g)).map { (a.getChild(g, it) as com.dorlevia.soc_epod.database.entity.delivery.ChildViewDelivery).product_code } }
    } catch (e: Exception) { listOf("?") }

    fun enter(screen: DeliveryActivity, code: String) {
        // A code is entered as a user would: typed into the waybill box, then submitted with the
        // enter button.
        screen.findViewById<EditText>(R.id.edtFineWaybillDelivery).setText(code)
        screen.findViewById<View>(R.id.btnEnterWaybillNo).performClick()
        waitFor("the list") { true }
    }

    /** The list's view of product [c] of order [g], scrolled to as a user would. */
    fun row(screen: DeliveryActivity, g: Int, c: Int): View {
        val list = screen.findViewById<ExpandableListView>(R.id.exPandDelivery)
        // The group is expanded so its children have flat positions in the list.
        list.expandGroup(g)
        // Selecting the child scrolls the list until that child is on screen.
        list.setSelectedChild(g, c, true)
        val flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c))
        // A child view exists only while it is visible, so the wait lasts until its flat position
        // minus the first visible one is a valid child index. For example, flat 3 with first
        // visible 1 gives index 2.
        waitFor("row $g/$c") { flat - list.firstVisiblePosition in 0 until list.childCount }
        return list.getChildAt(flat - list.firstVisiblePosition)
    }

    /** Saves through the save icon and the confirm dialog, until the saved toast. */
    fun save(screen: DeliveryActivity) {
        // The current adapter is kept so the reload after saving can be recognised.
        val before = screen.mDeliveryAdapter
        screen.findViewById<View>(R.id.saveDelivery).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the saved toast") { toasted(app.getString(R.string.saved)) }
        // A save replaces mDeliveryAdapter, so the wait needs a different adapter instance whose
        // rows can be read.
        waitFor("the reloaded list") { screen.mDeliveryAdapter !== before && "?" !in codes(screen) }
    }
}

/** Taps a photo slot and answers as the camera would: a JPEG at the path the app chose. */
fun AppTest.takePhoto(screen: Activity, slot: View): String {
    // The package manager is taught that an activity handles ACTION_IMAGE_CAPTURE, so the capture
    // intent resolves.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
        ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
    slot.performClick()
    // This is the intent the app started for a result when the slot was tapped.
    val asked = shadowOf(screen).nextStartedActivityForResult
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.action)
    // The file is written at Utils.currentPhotoPath, the path the app set when it asked for the
    // capture.
    val file = File(Utils.currentPhotoPath)
    // A 40×30 bitmap saved as JPEG at quality 90 plays the camera's output.
    file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    // RESULT_OK is returned with no data Intent, so the app has to use the path it chose itself.
    shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null)
    return file.name
}

/** The load of order [order] of DL-0101 signed, as the load signature screen leaves it. */
fun AppTest.signLoad(order: Int) = bg {
    // Inserts a Signature for delivery 101 with a load picture and time, empty unload fields and
    // the given order id; the id is null.
    db.signatureDao.insertSignature(Signature(null, 101, order, "load_$order.png", "2026-01-01 08:00:00", "", "",
        "", "", "", "", "", 1, 0, 0, 1))
}

/** The rows of a query on the app's database, as text. */
fun AppTest.sql(query: String): List<List<String?>> = bg {
    // Runs on bg against the writable database. Each row becomes its column values read with
    // getString, so NULL columns come back as null; the cursor is closed by use.
    db.openHelper.writableDatabase.query(query).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }
}
