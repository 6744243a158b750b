/*
 * Robolectric tests drive the pickup screen for stop 1 of delivery DL-0101 through its own views,
 * then check what it shows, the toasts it raises and what it writes to the plan, image and sign
 * tables. Most tests start from pickupOfStop1. It writes delivery_no and plan_seq into the
 * scan_data preferences before launch, then waits until loaded finds a details list for every
 * group. Rows are read back through the screen's own adapter: groups and children render each view
 * and join chosen TextViews with " | ", and box turns the check image into checked, unchecked or
 * comment. A save goes through a confirm dialog and a reload, so tests wait for new text or a new
 * adapter before reading.
 */
package com.dorlevia.soc_epod

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.Spinner
import com.dorlevia.soc_epod.database.entity.pickup.ChildViewPickup
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.view.job_operation.JobOperationActivity
import com.dorlevia.soc_epod.view.scan.pickup.PickupActivity
import kotlinx.android.synthetic.main.activity_job_operation.*
import kotlinx.android.synthetic.main.activity_pickup.*
import kotlinx.android.synthetic.main.activity_slide_up_drop.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J10 pick up. */
class PickupTest : AppTest() {

    @Test
    fun aStopsProductsAreCheckedByCodeAndSaved() {
        val stops = stopsOfToday()
        // Tapping the first row of the sending list opens job operation for that stop, and its
        // picking-up button leads on to the pickup screen.
        tap(stops.rvSending, 0)
        val job = follow(JobOperationActivity::class.java)
        job.btnPickingUp.performClick()
        val pick = follow(PickupActivity::class.java)
        waitFor("the orders") { loaded(pick) }
        // Each group reads "Product(checked|total)": SO-1001 holds two products and SO-1002 holds
        // one, none checked yet.
        assertEquals(listOf("1 | Order No: SO-1001 | Product(0|2)", "2 | Order No: SO-1002 | Product(0|1)"), groups(pick))
        // The codes go in out of list order, and each entry must still raise the success toast;
        // P-300 belongs to the second order.
        for (code in listOf("P-300", "P-100", "P-200")) {
            pick.edtFineWaybillPick.setText(code)
            pick.btnEnterWaybillNo.performClick()
            assertEquals(app.getString(R.string.check_successfully), toast())
        }
        assertEquals(listOf("1 | Product: Cooking Oil 1L | Code: P-300 | checked"), children(pick, 1))
        pick.savePickingUp.performClick()
        // Save only asks first; the write runs once the dialog's confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the saved toast") { toasted(app.getString(R.string.saved)) }
        // After the reload the counts come from the database, so 2|2 and 1|1 show the checks were
        // stored.
        waitFor("the reload") { loaded(pick) && groups(pick) == listOf("1 | Order No: SO-1001 | Product(2|2)", "2 | Order No: SO-1002 | Product(1|1)") }
        val complete = pick.mPickupAdapter.getGroupView(0, false, null, pick.exPandPickup)
        // Once every product of an order is checked, its consignment text is drawn in this green.
        assertEquals(android.graphics.Color.parseColor("#1D781F"), complete.findViewById<TextView>(R.id.tvPickUp_Consignment).currentTextColor)
        // The boolean expression time_begin <> '' gives 1 when a start time was stored, so each
        // expected line reads: code, scanned, started, status_work.
        assertEquals(listOf("P-100 1 1 1", "P-200 1 1 1", "P-300 1 1 1"),
            query("select product_code, is_scanned, time_begin <> '', status_work from plan where delivery_id = 101 and plan_seq = 1 order by id"))
        // With everything checked and saved, the confirm menu moves on to the load close screen.
        shadowOf(pick).clickMenuItem(R.id.item_confirm)
        follow(com.dorlevia.soc_epod.view.close.load.CloseLoadActivity::class.java)
    }

    @Test
    fun aCodeOrACheckBoxChecksTheRowAsTheModeSays() {
        val pick = pickupOfStop1()
        enter(pick, "X-999")
        assertEquals("This Waybill No doesn't exist.", toast())
        enter(pick, "P-300")
        // A second entry of an already checked code only reports "Scanned" and changes nothing.
        enter(pick, "P-300")
        assertEquals("Scanned", toast())

        // the mode button cycles check -> comment -> uncheck -> check
        pick.imageView8.performClick()
        assertEquals("comment", box(pick.imageView8))
        // In comment mode an entered code marks its row as comment, yet the toast is the same
        // success text as in check mode.
        enter(pick, "P-100")
        assertEquals(app.getString(R.string.check_successfully), toast())
        pick.imageView8.performClick()
        assertEquals("unchecked", box(pick.imageView8))
        // In uncheck mode, entering P-300 clears its check.
        enter(pick, "P-300")
        pick.imageView8.performClick()
        assertEquals("checked", box(pick.imageView8))
        // Group 0 now holds P-100 in comment state and P-200 unchecked.
        assertEquals(listOf("comment", "unchecked"), children(pick, 0).map { it.substringAfterLast(" | ") })
        assertEquals(listOf("1 | Product: Cooking Oil 1L | Code: P-300 | unchecked"), children(pick, 1))
        pick.exPandPickup.expandGroup(0)
        // textView29 shows on a row that is in comment state.
        assertEquals(View.VISIBLE, childView(pick, 0, 0).findViewById<View>(R.id.textView29).visibility)

        // a row's own box goes unchecked -> checked -> comment -> unchecked
        val states = (1..3).map {
            childView(pick, 0, 1).findViewById<View>(R.id.cbExpand_isscaned).performClick()
            // Each step pairs the drawn box with the row's is_scanned value, so the states map as
            // unchecked 0, checked 1, comment 2.
            box(childView(pick, 0, 1).findViewById(R.id.cbExpand_isscaned)) + pick.mPickupAdapter.getChild(0, 1).let { (it as ChildViewPickup).is_scanned }
        }
        assertEquals(listOf("checked1", "comment2", "unchecked0"), states)

        // an order already signed at loading cannot be changed
        exec("insert into sign (id, delivery_id, order_id, pic_load, pic_load2) values (901, 101, 1002, 'a.jpg', 'b.jpg')")
        // expandSet reloads the orders; the wait ends only when group 1's row carries an order id
        // again.
        pick.expandSet()
        waitFor("the reload") { loaded(pick) && (pick.mPickupAdapter.getChild(1, 0) as ChildViewPickup).order_id != "" }
        enter(pick, "P-300")
        // A code of an order that already has a loading signature is refused with the unsign
        // message.
        assertEquals(app.getString(R.string.please_unsign_this_order), toast())
        pick.exPandPickup.expandGroup(1)
        childView(pick, 1, 0).findViewById<View>(R.id.cbExpand_isscaned).performClick()
        childView(pick, 1, 0).findViewById<View>(R.id.cbExpand_isscaned).performClick()
        assertEquals(app.getString(R.string.please_unsign_this_order), toast())
        // Neither the entered code nor two taps on the box changed the signed order's row.
        assertEquals(listOf("1 | Product: Cooking Oil 1L | Code: P-300 | checked"), children(pick, 1))
    }

    @Test
    fun aRejectNeedsAPhotoAndAReasonAndSaveWritesRowsPositionsAndImages() {
        val pick = pickupOfStop1()
        // The simulated fix at 13.75, 100.5 is the position the save later stores in actual_lat
        // and actual_lon.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 13.75; longitude = 100.5; time = System.currentTimeMillis() })
        pick.exPandPickup.expandGroup(0)
        // The reject button stays off until the row is checked, which the next tap does for P-100.
        assertEquals(false, childView(pick, 0, 0).findViewById<View>(R.id.imgEditBoxNoPickup).isEnabled)
        childView(pick, 0, 0).findViewById<View>(R.id.cbExpand_isscaned).performClick()

        // no reasons in the remark table: the photo comes first, then the reason
        exec("update remark set trash = 1")
        var dialog = reject(pick, 0, 0)
        // With every remark marked trash, the reason spinner has no entries.
        assertEquals(0, dialog.findViewById<Spinner>(R.id.spinner).adapter.count)
        dialog.findViewById<View>(R.id.btnSaveComent_PICK).performClick()
        // The photo is checked before the reason: with neither given, the toast asks for an image.
        assertEquals(app.getString(R.string.please_capture_image), toast())
        takePhoto(pick, dialog.findViewById(R.id.imgCommentPick_01))
        dialog.findViewById<View>(R.id.btnSaveComent_PICK).performClick()
        assertEquals(app.getString(R.string.please_give_reason), toast())
        dialog.findViewById<View>(R.id.imgClose_dialog1).performClick()
        // Closing the dialog dismisses it without saving anything.
        assertEquals(false, dialog.isShowing)

        exec("update remark set trash = 0")
        dialog = reject(pick, 0, 0)
        val reasons = dialog.findViewById<Spinner>(R.id.spinner)
        // The spinner lists the remark reasons in this order.
        assertEquals(listOf("Customer closed", "Goods damaged", "Wrong address", "Customer refused"), (0 until reasons.adapter.count).map { reasons.adapter.getItem(it) })
        reasons.setSelection(1)
        // Idling the main looper lets the spinner deliver the selection of "Goods damaged" before
        // the save reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        takePhoto(pick, dialog.findViewById(R.id.imgCommentPick_01))
        // Slots 1 and 3 get photos and slot 2 stays empty, which is why picture2 is blank in the
        // stored row.
        takePhoto(pick, dialog.findViewById(R.id.imgCommentPick_03))
        dialog.findViewById<View>(R.id.btnSaveComent_PICK).performClick()
        assertEquals(false, dialog.isShowing)

        // a row in comment mode with no reason blocks the save
        childView(pick, 0, 1).findViewById<View>(R.id.cbExpand_isscaned).performClick()
        childView(pick, 0, 1).findViewById<View>(R.id.cbExpand_isscaned).performClick()
        pick.savePickingUp.performClick()
        assertEquals("Please reason!", toast())
        // A third tap takes the row back to unchecked, so the next save can pass.
        childView(pick, 0, 1).findViewById<View>(R.id.cbExpand_isscaned).performClick()

        // The reload replaces the adapter, so waiting for a different instance proves the data was
        // read again.
        val before = pick.mPickupAdapter
        pick.savePickingUp.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the saved toast") { toasted(app.getString(R.string.saved)) }
        waitFor("the reload") { pick.mPickupAdapter !== before && loaded(pick) }
        // The photo names are generated, so the test reads them from the reloaded row rather than
        // predicting them.
        val photos = (pick.mPickupAdapter.getChild(0, 0) as ChildViewPickup).let { listOf(it.picture1!!, it.picture3!!) }
        // Blank columns become empty strings, which leaves runs of spaces: P-100 keeps is_scanned
        // 1 along with its photos, reason and position, and status_work is 1 on both SO-1001 rows
        // but 0 on P-300.
        assertEquals(listOf(
            "P-100 1 ${photos[0]}  ${photos[1]} Goods damaged 13.75 100.5 1",
            "P-200 0     0 0 1",
            "P-300 0     0 0 0"),
            query("select product_code, is_scanned, picture1, picture2, picture3, comment, actual_lat, actual_lon, status_work from plan where delivery_id = 101 and plan_seq = 1 order by id"))
        // Each reject photo gets one image row with status_img 0.
        assertEquals(photos.map { "$it 0" }.sorted(), query("select name_img, status_img from image order by name_img"))
    }

    @Test
    fun confirmNeedsEverythingCheckedAndSavedAndTheMenuSyncUploadsTheWork() {
        val pick = pickupOfStop1()
        shadowOf(pick).clickMenuItem(R.id.item_confirm)
        // With nothing checked, confirm asks to check every product.
        assertEquals(app.getString(R.string.please_check_all_product), toast())
        enter(pick, "P-300")
        shadowOf(pick).clickMenuItem(R.id.item_confirm)
        // An unsaved check gets the save-first message instead.
        assertEquals(app.getString(R.string.please_save_job), toast())
        pick.savePickingUp.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the reload") { loaded(pick) && groups(pick)[1].endsWith("(1|1)") }
        shadowOf(pick).clickMenuItem(R.id.item_confirm)
        // Once saved, the still unchecked SO-1001 brings back the check-all message, and no screen
        // is started.
        assertEquals(app.getString(R.string.please_check_all_product), toast())
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // an order's QR button shows one code per product
        layout(pick.exPandPickup)
        // The group view is found by its flat list position, because getChildAt indexes the list's
        // laid-out children.
        pick.exPandPickup.getChildAt(pick.exPandPickup.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)))
            .findViewById<View>(R.id.imgGenQR).performClick()
        // The QR codes open in a fragment tagged popup_info, whose view appears only after its
        // transaction runs.
        waitFor("the QR codes") { pick.supportFragmentManager.findFragmentByTag("popup_info")?.view != null }
        val qr = pick.supportFragmentManager.findFragmentByTag("popup_info")!!.requireView()
        assertEquals("Order No: SO-1001", qr.findViewById<TextView>(R.id.tvOrderDialog).text.toString())
        // One code per product gives two items for SO-1001.
        assertEquals(2, qr.findViewById<RecyclerView>(R.id.rvQrCode).adapter!!.itemCount)

        shadowOf(pick).clickMenuItem(R.id.item_sync)
        waitFor("the sync") { toast() == app.getString(R.string.synced) }
        // The plan uploaded with id 3 must carry the is_scanned value saved above.
        val uploaded = synchronized(server) { server.plans.map { it.asJsonObject }.first { it["id"].asInt == 3 } }
        assertEquals(1, uploaded["is_scanned"].asInt)
    }

    @Test
    fun aRowWriteThatFailsIsNotReportedAsSaved() {
        val pick = pickupOfStop1()
        enter(pick, "P-300")
        // P-300 is checked first so that the save has a plan row to write.
        saveFailsWhilePlanRowsAreLocked(pick.savePickingUp)
    }

    @Test
    fun anOrdersQrCodesShowAgainWhenTheScreenIsRecreated() {
        mainAfterSync()
        app.getSharedPreferences("scan_data", Context.MODE_PRIVATE).edit().putString("delivery_no", "DL-0101").putString("plan_seq", "1").commit()
        // A controller is kept so the same screen can be recreated later.
        val screen = org.robolectric.Robolectric.buildActivity(PickupActivity::class.java).setup()
        waitFor("the orders") { loaded(screen.get()) }
        layout(screen.get().exPandPickup)
        screen.get().exPandPickup.getChildAt(screen.get().exPandPickup.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)))
            .findViewById<View>(R.id.imgGenQR).performClick()
        waitFor("the QR codes") { screen.get().supportFragmentManager.findFragmentByTag("popup_info")?.view != null }
        // After recreation, the popup_info fragment found in the new activity still shows SO-1001
        // and its two codes.
        screen.recreate()
        val qr = screen.get().supportFragmentManager.findFragmentByTag("popup_info")!!.requireView()
        assertEquals("Order No: SO-1001", qr.findViewById<TextView>(R.id.tvOrderDialog).text.toString())
        assertEquals(2, qr.findViewById<RecyclerView>(R.id.rvQrCode).adapter!!.itemCount)
    }

    @Test
    fun theQrDialogListsTheCodesItIsGiven() {
        app.getSharedPreferences("scan_data", Context.MODE_PRIVATE).edit().putString("delivery_no", "DL-0101").putString("plan_seq", "1").commit()
        val pick = launch(PickupActivity::class.java)
        // Two QR entries are built directly, which tests the dialog without going through the
        // screen's data loading.
        val codes = listOf("P-100", "P-200").map { com.dorlevia.soc_epod.database.entity.pickup.DataQRCodePickup("DL-0101", "C-1", it, "Rice", "D-1", "V-1") }
        com.dorlevia.soc_epod.view.dialog.dialog_pickup.DialogPickup().qrCodeDialog(pick, "SO-1001", codes, null)
        // Called with a null final argument, the dialog still lists one item per code given.
        assertEquals(2, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvQrCode).adapter?.itemCount)
    }

    private fun pickupOfStop1(): PickupActivity {
        // The scan_data values must be written before launch, because the screen reads the stop
        // from them.
        mainAfterSync()
        app.getSharedPreferences("scan_data", Context.MODE_PRIVATE).edit().putString("delivery_no", "DL-0101").putString("plan_seq", "1").commit()
        val pick = launch(PickupActivity::class.java)
        waitFor("the orders") { loaded(pick) }
        return pick
    }

    private fun enter(pick: PickupActivity, code: String) {
        pick.edtFineWaybillPick.setText(code)
        pick.btnEnterWaybillNo.performClick()
    }

    /** Opens the reject dialog of a row and waits for its reasons. */
    private fun reject(pick: PickupActivity, g: Int, c: Int): android.app.Dialog {
        childView(pick, g, c).findViewById<View>(R.id.imgEditBoxNoPickup).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The reasons load after the dialog opens, so the spinner only gets an adapter later.
        waitFor("the reasons") { dialog.findViewById<Spinner>(R.id.spinner).adapter != null }
        return dialog
    }


    /**
     * Null columns are turned into empty strings before joining, so a row of plan values always
     * yields a string.
     */
    private fun query(q: String): List<String> = sql(q).map { row -> row.joinToString(" ") { it ?: "" } }

    /** The row of the list as shown on screen. */
    private fun childView(pick: PickupActivity, g: Int, c: Int): View {
        val lv = pick.exPandPickup
        // Laying out first makes sure the rows exist before they are looked up.
        layout(lv)
        val flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c))
        // getChildAt counts only visible children: with a flat position of 3 and a first visible
        // position of 1, the row is child 2.
        return lv.getChildAt(flat - lv.firstVisiblePosition)
    }

    /**
     * An empty group list never counts as loaded, even though zero details would match zero
     * groups.
     */
    private fun loaded(pick: PickupActivity) = pick.details?.size == pick.listGroup.size && pick.listGroup.isNotEmpty()

    fun groups(pick: PickupActivity): List<String> {
        layout(pick.exPandPickup)
        val a = pick.mPickupAdapter
        return (0 until a.groupCount).map { g ->
            val v = a.getGroupView(g, false, null, pick.exPandPickup)
            listOf(R.id.textView26, R.id.tvPickUp_Consignment, R.id.tvPickingUp_Box).joinToString(" | ") { v.findViewById<TextView>(it).text.toString() }
        }
    }

    fun children(pick: PickupActivity, g: Int): List<String> {
        val a = pick.mPickupAdapter
        return (0 until a.getChildrenCount(g)).map { c ->
            val v = a.getChildView(g, c, false, null, pick.exPandPickup)
            // Each row reads count, product and code, followed by the box state.
            listOf(R.id.tvExpand_Count, R.id.tvExpand_Box, R.id.tvExpand_waybill_no).joinToString(" | ") { v.findViewById<TextView>(it).text.toString() } +
                " | " + box(v.findViewById(R.id.cbExpand_isscaned))
        }
    }

    /**
     * The state is taken from the resource the box drawable was built from; any other resource
     * reads "?".
     */
    private fun box(v: android.widget.ImageView) = when (shadowOf(v.drawable).createdFromResId) {
        R.drawable.ic_check_box_checked -> "checked"
        R.drawable.ic_check_box_uncheck -> "unchecked"
        R.drawable.ic_indeterminate_check_box_black_24dp -> "comment"
        else -> "?"
    }
}
