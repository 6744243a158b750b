/*
 * Tests MainActivity's sync, plan list, search, date filter and logout against the test server,
 * starting from mainAfterSync. Some tests call Sync and the presenter directly with a Sync built
 * from the activity's lifecycle and a PlanRepository on the same db. Results are read from the
 * local tables, the server's recorded plans, signatures and images, toasts and the RecyclerView of
 * plans. The date filter lives in static ObjectFunction fields, so it is reset after every test.
 */
package com.dorlevia.soc_epod

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.sync.Sync
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.Utils
import com.dorlevia.soc_epod.view.main.PlanRepository
import com.dorlevia.soc_epod.view.main.MainActivity
import com.dorlevia.soc_epod.view.main.function.ItemViewHolder
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** J5 sync, J6 plan list, J7 log out. */
class MainTest : AppTest() {

    @After
    fun forgetTheFilter() {
        // fromDate and toDate are static, so a filter left by one test would carry into the next.
        ObjectFunction.fromDate = ""
        ObjectFunction.toDate = ""
    }

    /**
     * Returns the first column of the first row as an Int; it throws if the query returns no rows
     * or NULL.
     */
    private fun count(query: String) = sql(query)[0][0]!!.toInt()

    /** Waits until Main lists [rows] adapter rows (section headers and plans) and returns the list. */
    private fun listed(main: MainActivity, rows: Int): RecyclerView {
        waitFor("$rows rows listed") {
            // The count includes section headers, so two deliveries on different dates give 4 rows
            // (header, plan, header, plan).
            main.rvPlanWork.visibility == View.VISIBLE && main.rvPlanWork.adapter?.itemCount == rows
        }
        return main.rvPlanWork
    }

    private fun row(list: RecyclerView, position: Int): ItemViewHolder {
        // The list is laid out at 720×2000 px so the wanted position has a bound view holder; an
        // unbound one would be null and make the cast fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 2000)
        return list.findViewHolderForAdapterPosition(position) as ItemViewHolder
    }

    @Test
    fun syncDownloadsThePlansAndListsThem() {
        val main = mainAfterSync()
        assertTrue(toasted(app.getString(R.string.synced)))
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
        val plans = bg { db.planDao.allPlanBlocking(androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM `plan`")) }
        // The first sync stores 8 plan rows, which the list shows as two deliveries under two date
        // headers.
        assertEquals(8, plans.size)
        listed(main, 4)
    }

    @Test
    fun syncUploadsTheLocalWorkBeforeDownloading() {
        val main = mainAfterSync()
        // a worked plan row, and a changed signature not yet sent
        exec("update plan set status_work = 1, comment = 'left at the door' where id = 4",
            "update sign set pic_load = 'mine.jpg', status_upload = 0 where id = 1")
        // The picture file must exist in the Signature folder for the sync to upload it.
        java.io.File(app.getExternalFilesDir("Signature"), "mine.jpg").outputStream().use {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The toast from the first sync is cleared so only the new sync's toast counts.
        ShadowToast.reset()
        main.bt_refesh.performClick()
        waitFor("the sync") { toasted(app.getString(R.string.synced)) }
        synchronized(server) {
            // The server's records show the uploaded plan comment, the signature's picture name
            // and the image itself.
            assertEquals("left at the door", server.plans.first { it.asJsonObject["id"].asInt == 4 }.asJsonObject["comment"].asString)
            assertEquals("mine.jpg", server.signatures.first { it.asJsonObject["id"].asInt == 1 }.asJsonObject["pic_load"].asString)
            assertTrue("mine.jpg" in server.images)
        }
        // After the upload, plan 4's status_upload becomes 1.
        waitFor("plan 4 marked sent") { count("select status_upload from plan where id = 4") == 1 }
    }

    @Test
    fun loopGetPlanFetchesAMissingPlanAndEnds() {
        val main = mainAfterSync()
        // Deleting plan 8 leaves delivery DL-0102 one plan short, which LoopgetPlan has to fetch
        // again.
        exec("delete from plan where id = 8")
        var done = false
        // An error is rethrown so the test fails; completion sets done.
        Sync(null, PlanRepository(db), main.lifecycle, main, main).LoopgetPlan(main, Utils.USERDATA.id, Utils.USERDATA.serial)
            .subscribe({}, { throw it }, { done = true })
        waitFor("LoopgetPlan to end") { done }
        // The missing plan is fetched back, bringing the total to 8 again.
        assertEquals(8, count("select count(*) from plan"))
    }

    /** A delivery short of a plan below the newest one held: the server has none to add, and the sync still ends. */
    @Test
    fun syncEndsWhenTheServerHasNoMorePlansForADeliveryShortOfItsCount() {
        val main = mainAfterSync()
        // Plan 1 is removed from DL-0101, which is below the newest plan held, and the server has
        // no new plan to add.
        exec("delete from plan where id = 1")
        ShadowToast.reset()
        main.bt_refesh.performClick()
        waitFor("the sync") { toasted(app.getString(R.string.synced)) }
    }

    @Test
    fun getPlanDetailAnswersThePlansOfTheDelivery() {
        val main = mainAfterSync()
        var plans: List<com.dorlevia.soc_epod.database.entity.plan.Plan>? = null
        // Asking for delivery "102" gives plans 7 and 8, in that order.
        Sync(null, PlanRepository(db), main.lifecycle, main, main).getPlanDetail(main, "102") { plans = it }
        waitFor("the plans of DL-0102") { plans != null }
        assertEquals(listOf(7, 8), plans!!.map { it.id })
    }

    @Test
    fun failedSyncShowsTheErrorAndTheLocalList() {
        val main = mainAfterSync()
        listed(main, 4)
        // With the server stopped, the sync fails, and the test expects some toast other than
        // synced.
        server.stop()
        ShadowToast.reset()
        main.bt_refesh.performClick()
        waitFor("the error toast") { toast() != null }
        assertFalse(toasted(app.getString(R.string.synced)))
        // The list still shows the 4 local rows, and no progress dialog is left open.
        listed(main, 4)
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
    }

    @Test
    fun planListGroupsByDateSearchesAndFilters() {
        synchronized(server) {
            // Only DL-0102's plans get vehicle 80-5678 on the server, so the search "80-5" matches
            // that delivery alone.
            server.plans.filter { it.asJsonObject["delivery_id"].asInt == 102 }.forEach { it.asJsonObject.addProperty("vehicle_name", "80-5678") }
        }
        val main = mainAfterSync()
        val list = listed(main, 4)
        // today's section first: DL-0101 with 3 stops, 2 orders to deliver, none finished; then tomorrow's DL-0102
        val header = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.section).text.toString()
        assertTrue(header, header.startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-"))))
        val today = row(list, 1)
        // The DL-0101 row shows vehicle 70-1234, 3 stops, 2 orders to deliver and 0 finished.
        assertEquals(listOf("DL-0101", "70-1234", "3", "2", "0"), listOf(today.tvRound_no, today.tvTruck, today.tvDrop_planSeq,
            today.tvDrop_deli, today.tvDrop_Finish).map { it.text.toString() })
        assertEquals("Siam Mart,Chao Phraya Shop", today.tvCustomer.text.toString())
        assertEquals("DL-0102", row(list, 3).tvRound_no.text.toString())

        main.edtSearch.setText("80-5")
        // The search keeps only DL-0102 and its header: 2 rows.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("DL-0102", row(list, 1).tvRound_no.text.toString())
        main.clearText.performClick()
        assertEquals("", main.edtSearch.text.toString())
        assertEquals(4, list.adapter!!.itemCount)

        main.fabSearch.performClick()
        // The date-filter dialog is opened from the search button's menu.
        main.fabFilterDate.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.button).performClick()
        // Pressing the button with no end date changes the prompt to select_to_date and leaves the
        // dialog open.
        assertEquals(app.getString(R.string.select_to_date), dialog.findViewById<TextView>(R.id.textView18).text.toString())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.editText2).setText(LocalDate.now().toString())
        dialog.findViewById<View>(R.id.button).performClick()
        // With today as the end date, only today's section is left: a header plus DL-0101.
        assertEquals("DL-0101", row(listed(main, 2), 1).tvRound_no.text.toString())

        // The today button clears the filter, and all 4 rows return.
        main.fabToday.performClick()
        listed(main, 4)
    }

    @Test
    fun ordersTheServerRefusedAreDeletedFromTheLogDeleteAlert() {
        val main = mainAfterSync()
        // Delivery 999 and order 9999 are not on the server, so the sync reports this order as
        // refused.
        exec("insert into sign values (50, 999, 9999, '', '', '', '', '', '', '', '', '', 1, 0, 0, 0)",
            "insert into answer values (50, 999, 9999, 1, 1, '', '', '', 0)")
        main.bt_refesh.performClick()
        waitFor("the alert") { dialogText(R.id.tvMessess) == app.getString(R.string.the_job_was_detec) }
        // The sign row is not deleted until the alert is confirmed.
        assertEquals(1, count("select count(*) from sign where order_id = 9999"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // The order's sign and answer rows and every log_delete row must be gone, so the three
        // counts add to 0.
        waitFor("the orders deleted") {
            count("select (select count(*) from sign where order_id = 9999) + (select count(*) from answer where order_id = 9999)" +
                " + (select count(*) from log_delete)") == 0
        }
    }

    /** A header, order or log_delete row inserted again with a stored key keeps the stored row. */
    @Test
    fun anInsertWithAStoredKeyKeepsTheStoredHeaderOrderAndLogDeleteRows() {
        bg {
            // Each second insert reuses the first one's key (plan header 5, order delivery 101,
            // log_delete 7) with different values, and the first row must stay.
            db.planHeaderDao.insertPlanHeader(com.dorlevia.soc_epod.database.entity.plan.PlanHeader(5, "101", "DL-0101", "3"))
            db.planHeaderDao.insertPlanHeader(com.dorlevia.soc_epod.database.entity.plan.PlanHeader(5, "101", "DL-0101", "99"))
            db.orderDao.insertOrder(com.dorlevia.soc_epod.database.entity.order.Order(101, "DL-0101", 1001, "SO-1001", 1, "P-100",
                "Water", 1, "pack", 2.0, 10.0, 1.0, 1.0, 1.0, 1.0))
            db.orderDao.insertOrder(com.dorlevia.soc_epod.database.entity.order.Order(101, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null))
            db.logDeleteDao.insertLogDelete(com.dorlevia.soc_epod.connect.reponses.LogDelete(7, 50, 999, 9999))
            db.logDeleteDao.insertLogDelete(com.dorlevia.soc_epod.connect.reponses.LogDelete(7, 51, 998, 9998))
        }
        assertEquals(listOf(listOf("3")), sql("select count_plan from plan_header"))
        assertEquals(listOf(listOf("SO-1001")), sql("select order_no from orders"))
        assertEquals(listOf(listOf("9999")), sql("select order_id from log_delete"))
    }

    @Test
    fun deleteLogAnswersOnceWhenTheDeletesAreDone() {
        val main = mainAfterSync()
        exec("insert into sign values (50, 999, 9999, '', '', '', '', '', '', '', '', '', 1, 0, 0, 0)",
            "insert into sign values (51, 999, 9998, '', '', '', '', '', '', '', '', '', 1, 0, 0, 0)")
        val answers = ArrayList<String>()
        // Both sign rows of delivery 999 are deleted by one call; the callback records its flag
        // and the number of sign rows left at that moment.
        main.mMainPresenter.deleteLog(main, listOf(com.dorlevia.soc_epod.connect.reponses.LogDelete(1, null, 999, 9999),
            com.dorlevia.soc_epod.connect.reponses.LogDelete(2, null, 999, 9998))) {
            answers.add("$it " + count("select count(*) from sign where delivery_id = 999"))
        }
        // An empty list must still call back.
        main.mMainPresenter.deleteLog(main, emptyList()) { answers.add("$it") }
        waitFor("the answers") { answers.size >= 2 }
        // The main looper runs 200 ms more, so any extra callback would be recorded before the
        // check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        // Exactly one callback per call: "true 0" shows that both rows were gone before the first
        // callback, and the empty list gives just "true".
        assertEquals(listOf("true 0", "true"), answers)
    }

    @Test
    fun logoutTellsTheServerAndReturnsToLogin() {
        val main = mainAfterSync()
        main.logout.performClick()
        waitFor("Main to close") { main.isFinishing }
        // The local user's status_login drops to 0.
        waitFor("the user logged out") { count("select status_login from user") == 0 }
        // The server's record for the user also shows status_login 0.
        assertEquals(0, synchronized(server) { server.user("driver1")!!["status_login"].asInt })
    }

    @Test
    fun logoutOfflineReturnsToLogin() {
        val main = mainAfterSync()
        // With no connection, logout still closes Main and clears the local status_login.
        offline()
        main.logout.performClick()
        waitFor("Main to close") { main.isFinishing }
        waitFor("the user logged out") { count("select status_login from user") == 0 }
    }
}
