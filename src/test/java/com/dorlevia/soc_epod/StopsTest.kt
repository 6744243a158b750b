/*
 * Tests the stops list reached from a plan in Main and the job screen opened from a stop. Each
 * test starts from stopsOfToday, which leaves three stops on screen. The private rows helper turns
 * every bound row into one line by joining four of its TextViews, so the assertions compare whole
 * rendered rows. Tests change the database with SQL and then switch bottom-nav tabs to force a
 * reload, waiting until the list shows the expected count. They check which tab a stop falls in
 * and how the search filters the list. They also check which job buttons show and what a stop with
 * no work does when tapped.
 */
package com.dorlevia.soc_epod

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.view.drop.slidedrop.SlideUpDropActivity
import com.dorlevia.soc_epod.view.job_operation.JobOperationActivity
import com.dorlevia.soc_epod.view.scan.delivery.DeliveryActivity
import com.dorlevia.soc_epod.view.scan.pickup.PickupActivity
import kotlinx.android.synthetic.main.activity_job_operation.*
import kotlinx.android.synthetic.main.activity_slide_up_drop.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J8 stops of a plan, J9 job operation. */
class StopsTest : AppTest() {

    @Test
    fun planRowOpensItsStopsAndAStopOpensItsJobs() {
        val stops = stopsOfToday()
        assertEquals("DL-0101", stops.tvDelevery_no.text.toString())
        // Each row reads as sequence, (code) name, address and the done/total counts; stop 1 only
        // picks up, and stops 2 and 3 only deliver.
        assertEquals(listOf(
            "1. | (WH01) Main Warehouse | 1 Rama IV Rd, Bangkok | Pick up (0/2) | Delivery (0/0)",
            "2. | (ST01) Siam Mart Silom | 99 Silom Rd, Bangkok | Pick up (0/0) | Delivery (0/1)",
            "3. | (ST02) Chao Phraya Shop | 12 Charoen Krung Rd, Bangkok | Pick up (0/0) | Delivery (0/1)"), rows(stops.rvSending))

        tap(stops.rvSending, 0)
        val job = follow(JobOperationActivity::class.java)
        val scan = app.getSharedPreferences("scan_data", Context.MODE_PRIVATE)
        // Opening a stop stores its delivery number and plan sequence as strings in the
        // "scan_data" preferences.
        assertEquals("DL-0101" to "1", scan.getString("delivery_no", "") to scan.getString("plan_seq", ""))
        // The counts fill in after the screen opens, so the test waits for them.
        waitFor("the job counts") { job.tvOrderLoad.text.isNotEmpty() }
        assertEquals("Main Warehouse", job.tvMain_cusName.text.toString())
        assertEquals(": 1 Rama IV Rd, Bangkok", job.tvMain_address.text.toString())
        assertTrue(job.tvMain_appoint.text.startsWith(": 20"))
        // The two count views are joined with a space, giving 2 orders and 3 products to load.
        assertEquals("2•Order 3•Product", "${job.tvOrderLoad.text} ${job.textView4.text}")
        // Stop 1 has nothing to deliver, so its Delivery button is hidden.
        assertEquals(View.GONE, job.btnDelivery.visibility)
        job.btnPickingUp.performClick()
        follow(PickupActivity::class.java)
        job.imgBack_Job_Main.performClick()
        assertTrue(job.isFinishing)
    }

    @Test
    fun stopsFallInTheirTabByTheSignedOrdersAndTheSearchNarrowsThem() {
        val stops = stopsOfToday()
        // order 1001 signed at loading and unloading: stop 1 is half picked, stop 2 is done
        exec("insert into sign (id, delivery_id, order_id, pic_load, pic_load2, pic_unload, pic_unload2) values (901, 101, 1001, 'a.jpg', 'b.jpg', 'c.jpg', 'd.jpg')")
        stops.nav_bar.selectedItemId = R.id.item_Delivered
        // The count is awaited because a tab change reloads the list asynchronously.
        waitFor("the delivered tab") { stops.rvSending.adapter?.itemCount == 1 }
        assertEquals(listOf("2. | (ST01) Siam Mart Silom | 99 Silom Rd, Bangkok | Pick up (0/0) | Delivery (1/1)"), rows(stops.rvSending))
        stops.nav_bar.selectedItemId = R.id.item_Sending
        waitFor("the sending tab") { stops.rvSending.adapter?.itemCount == 2 }
        // Only the status part after the address is compared; stop 1 now shows one of its two
        // pickups done.
        assertEquals(listOf("Pick up (1/2) | Delivery (0/0)", "Pick up (0/0) | Delivery (0/1)"),
            rows(stops.rvSending).map { it.substringAfter("Bangkok | ") })

        // the search matches any order number of a stop; the clear button brings all back
        stops.edtSearch.setText("1002")
        // The clear button appears once the search box holds text.
        assertEquals(View.VISIBLE, stops.clearText.visibility)
        // Order 1002 belongs to stops 1 and 3, and stop 2 is on the other tab, so two rows remain;
        // the filter applies without waiting.
        assertEquals(listOf("1.", "3."), rows(stops.rvSending).map { it.substringBefore(" |") })
        stops.edtSearch.setText("9999")
        assertEquals(0, stops.rvSending.adapter!!.itemCount)
        stops.clearText.performClick()
        assertEquals("", stops.edtSearch.text.toString())
        // Clearing the search brings back both Sending stops.
        assertEquals(2, stops.rvSending.adapter!!.itemCount)

        // a stop with nothing to load or unload stays on the sending tab and cannot be opened
        exec("update plan set activity_type = 'OTHER' where delivery_id = 101 and plan_seq = 3")
        stops.nav_bar.selectedItemId = R.id.item_Delivered
        waitFor("the delivered tab") { stops.rvSending.adapter?.itemCount == 1 }
        stops.nav_bar.selectedItemId = R.id.item_Sending
        // Stop 3 now counts 0/0 for both kinds and stays on the Sending tab.
        waitFor("the reload") { rows(stops.rvSending).lastOrNull()?.endsWith("Pick up (0/0) | Delivery (0/0)") == true }
        tap(stops.rvSending, 1)
        // Tapping that stop only shows a toast and starts nothing.
        assertEquals(app.getString(R.string.can_not_start_this_page), toast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aStopWithOnlyDeliveriesHidesPickUpAndOpensDelivery() {
        val stops = stopsOfToday()
        // Stop 3 only has deliveries.
        tap(stops.rvSending, 2)
        val job = follow(JobOperationActivity::class.java)
        waitFor("the job counts") { job.tvOrderUnLoad.text.isNotEmpty() }
        assertEquals(View.GONE, job.btnPickingUp.visibility)
        assertEquals("1•Order 1•Product", "${job.tvOrderUnLoad.text} ${job.tvDeliver_Box.text}")
        job.btnDelivery.performClick()
        // Only the target of the started intent is checked; the delivery screen is not followed.
        assertEquals(DeliveryActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun searchTextRestoredOnATurnBeforeTheStopsHaveLoadedIsKept() {
        // A second stops screen is built from the same intent through a controller, so that it can
        // be recreated.
        val stops = org.robolectric.Robolectric.buildActivity(SlideUpDropActivity::class.java, stopsOfToday().intent).setup()
        stops.get().edtSearch.setText("1002")
        // the screen turned: the text comes back before the new screen's first load
        stops.recreate()
        waitFor("the stops") { stops.get().rvSending.adapter != null }
        // The restored search text must survive the first load of the recreated screen.
        assertEquals("1002", stops.get().edtSearch.text.toString())
    }

    private fun rows(rv: RecyclerView): List<String> {
        // Called first so that every position has a bound view holder to read; a missing one fails
        // on the non-null assertion.
        layout(rv)
        return (0 until rv.adapter!!.itemCount).map { i ->
            val v = rv.findViewHolderForAdapterPosition(i)!!.itemView
            listOf(R.id.tvPlan_seq_Job, R.id.tvCustomer_name_Job, R.id.tvStation_address_job, R.id.tvStatusJob)
                .joinToString(" | ") { v.findViewById<TextView>(it).text.toString() }
        }
    }
}

/** Logs in, syncs and opens the stops of today's plan DL-0101 from Main's list. */
fun AppTest.stopsOfToday(): SlideUpDropActivity {
    val main = mainAfterSync()
    val rvPlan = main.findViewById<RecyclerView>(R.id.rvPlanWork)
    // More than one plan row is needed because the second row is tapped.
    waitFor("the plans") { (rvPlan.adapter?.itemCount ?: 0) > 1 }
    tap(rvPlan, 1)
    val stops = follow(SlideUpDropActivity::class.java)
    // Plan DL-0101 is expected to list exactly three stops.
    waitFor("the stops") { stops.rvSending.adapter?.itemCount == 3 }
    return stops
}
