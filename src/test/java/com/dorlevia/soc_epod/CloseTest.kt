/*
 * Tests the close load and close unload screens. closeOf logs in, marks delivery 101's plans
 * scanned, signs the loads for the unload screen, names the stop in scan_data and opens the
 * screen. Each test then taps rows and buttons and checks the toast, the next activity, the
 * database rows, and the order ids stored as JSON in the MyObject preference.
 */
package com.dorlevia.soc_epod

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.background_sync.loader_sync.LoaderServiceBackground
import com.dorlevia.soc_epod.view.close.load.CloseLoadActivity
import com.dorlevia.soc_epod.view.close.question.QuestionActivity
import com.dorlevia.soc_epod.view.close.signature.load.SignatureLoadActivity
import com.dorlevia.soc_epod.view.close.signature.unload.SignatureUnLoadActivity
import com.dorlevia.soc_epod.view.close.unload.CloseUnLoadActivity
import com.dorlevia.soc_epod.view.job_operation.JobOperationActivity
import com.dorlevia.soc_epod.view.main.MainActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J12 close load and J13 close unload. */
class CloseTest : AppTest() {
    @Test
    fun closeLoadSignsTheSelectedPickedOrder() {
        // Stop 1 is where orders SO-1001 and SO-1002 are loaded.
        val screen = closeOf(CloseLoadActivity::class.java, stop = 1)
        assertEquals(listOf("Order No: SO-1001", "Order No: SO-1002"), texts(screen, R.id.orderNoInvLoad))
        // One complete and one rejected, because closeOf marks plan 2 as is_scanned 2 with a
        // comment and every other row as 1.
        assertEquals("${app.getString(R.string.product)}: ${app.getString(R.string.complete)} 1 | ${app.getString(R.string.reject)} 1",
            texts(screen, R.id.proDuctLoad)[0])
        // Checks only the second row, order 1002, so it alone is handed on to the signature
        // screen.
        row(screen, 1).findViewById<CheckBox>(R.id.checkbox).performClick()
        screen.findViewById<View>(R.id.sign).performClick()
        follow(SignatureLoadActivity::class.java)
        assertEquals(listOf(1002), selected())
    }

    @Test
    fun closeLoadOffersOnlyUnsignedOrdersAndCancelsASignature() {
        val screen = closeOf(CloseLoadActivity::class.java, stop = 1)
        // none selected
        screen.findViewById<View>(R.id.sign).performClick()
        assertEquals(app.getString(R.string.please_select_order), toast())
        // No activity was started: with nothing selected, the tap stops at the toast.
        assertNull(shadowOf(app).nextStartedActivity)
        // order 1001 signed: select all sends only 1002 on
        signLoad(1001)
        // Reloaded so the rows read 1001's new signature.
        reload(screen)
        // A row that is already signed shows no checkbox and cannot be selected.
        assertEquals(View.GONE, row(screen, 0).findViewById<View>(R.id.checkbox).visibility)
        // Select all takes only the rows still unsigned, so 1002 is the only order handed on.
        screen.findViewById<View>(R.id.btnSelectAll).performClick()
        screen.findViewById<View>(R.id.sign).performClick()
        follow(SignatureLoadActivity::class.java)
        assertEquals(listOf(1002), selected())
        // select none: nothing goes on
        screen.findViewById<View>(R.id.btnUnSelectAll).performClick()
        screen.findViewById<View>(R.id.sign).performClick()
        assertEquals(app.getString(R.string.please_select_order), toast())
        // cancel 1001's signature: asked, cleared, background sync started
        row(screen, 0).findViewById<View>(R.id.btnCancelSignature).performClick()
        assertEquals(app.getString(R.string.confirm_signature_removal), dialogText(R.id.tvMessess))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // Confirming the removal clears pic_load to an empty string rather than deleting the sign
        // row.
        waitFor("the signature to go") { sql("select pic_load from sign where order_id = 1001") == listOf(listOf("")) }
        // Removing the signature also starts the background sync service.
        assertEquals(LoaderServiceBackground::class.java.name, startedService())
        waitFor("the row to show unsigned") { row(screen, 0).findViewById<View>(R.id.checkbox).visibility == View.VISIBLE }
        // home and today
        screen.findViewById<View>(R.id.fabJobHome).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        screen.findViewById<View>(R.id.fabJobToday).performClick()
        val today = shadowOf(app).nextStartedActivity
        assertEquals(JobOperationActivity::class.java.name, today.component!!.className)
        // The today button opens JobOperationActivity with EXIT set to true.
        assertEquals(true, today.getBooleanExtra("EXIT", false))
    }

    @Test
    fun closeUnloadRatesAndSignsTheSelectedOrder() {
        val screen = closeOf(CloseUnLoadActivity::class.java, stop = 2)
        // Only SO-1001 unloads at stop 2; the next tests move 1002's UNLOAD row here to get two
        // orders.
        assertEquals(listOf("Order No: SO-1001"), texts(screen, R.id.orderNoInvLoad))
        row(screen, 0).findViewById<CheckBox>(R.id.checkbox).performClick()
        // Rate hands the same selection to QuestionActivity.
        screen.findViewById<View>(R.id.rate).performClick()
        follow(QuestionActivity::class.java)
        assertEquals(listOf(1001), selected())
        screen.findViewById<View>(R.id.sign).performClick()
        follow(SignatureUnLoadActivity::class.java)
        assertEquals(listOf(1001), selected())
    }

    @Test
    fun closeUnloadOpensEachScreenOnceForAllSelectedOrdersWithoutAnswersOrSignature() {
        // Moves order 1002's UNLOAD row to stop 2, so two unsigned, unanswered orders share the
        // stop.
        val screen = closeOf(CloseUnLoadActivity::class.java, stop = 2, "update Plan set plan_seq = 2 where order_id = 1002 and activity_type = 'UNLOAD'")
        screen.findViewById<View>(R.id.btnSelectAll).performClick()
        screen.findViewById<View>(R.id.rate).performClick()
        // started returns every activity started since the last call, so a single entry shows that
        // one screen opened for both orders, not one per order.
        assertEquals(listOf(QuestionActivity::class.java.name), started())
        assertEquals(listOf(1001, 1002), selected())
        screen.findViewById<View>(R.id.sign).performClick()
        assertEquals(listOf(SignatureUnLoadActivity::class.java.name), started())
        assertEquals(listOf(1001, 1002), selected())
        // 1001 answered and signed: only 1002 goes on
        exec("insert into answer (delivery_id, order_id, question_id, answer_id, remark, created_at, updated_at, trash) values (101, 1001, 1, 1, '', '', '', 0)",
            "update sign set pic_unload = 'u.png' where order_id = 1001")
        // Reloaded so the rows see the answer and the unload picture just written.
        reload(screen)
        screen.findViewById<View>(R.id.btnSelectAll).performClick()
        screen.findViewById<View>(R.id.rate).performClick()
        assertEquals(listOf(QuestionActivity::class.java.name), started())
        // Even with select all, 1001 is left out because it is answered and signed. Only 1002 goes
        // on, for both rating and signing.
        assertEquals(listOf(1002), selected())
        screen.findViewById<View>(R.id.sign).performClick()
        assertEquals(listOf(SignatureUnLoadActivity::class.java.name), started())
        assertEquals(listOf(1002), selected())
    }

    @Test
    fun closeUnloadCancelsASignatureAndDeletesEachRowsOwnAnswers() {
        val screen = closeOf(CloseUnLoadActivity::class.java, stop = 2, "update Plan set plan_seq = 2 where order_id = 1002 and activity_type = 'UNLOAD'")
        // Both orders are answered, and 1002 is also signed for unload with status_unload 1.
        exec("insert into answer (delivery_id, order_id, question_id, answer_id, remark, created_at, updated_at, trash) values (101, 1001, 1, 1, '', '', '', 0)",
            "insert into answer (delivery_id, order_id, question_id, answer_id, remark, created_at, updated_at, trash) values (101, 1002, 1, 1, '', '', '', 0)",
            "update sign set pic_unload = 'u.png', status_unload = 1 where order_id = 1002")
        reload(screen)
        // The adapter is kept, so a new one shows the screen has reloaded.
        val before = list(screen).adapter
        row(screen, 1).findViewById<View>(R.id.layout_status_question).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // Only 1002's answers are removed; 1001's row is left in place.
        waitFor("1002's answers to go") { sql("select order_id from answer where delivery_id = 101") == listOf(listOf("1001")) }
        // The screen reloads itself after the deletion by swapping in a new adapter.
        waitFor("the reload") { list(screen).adapter !== before }
        // Taps the row again after the reload, this time to cancel 1002's unload signature.
        row(screen, 1).findViewById<View>(R.id.btnCancelSignature).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the signature to go") { sql("select pic_unload from sign where order_id = 1002") == listOf(listOf("")) }
        assertEquals(LoaderServiceBackground::class.java.name, startedService())
    }

    /** 30 more orders at the stop: the rows scrolled to are unselected, whichever row they reuse. */
    @Test
    fun closeUnloadShowsScrolledToRowsUnchecked() {
        // A temp copy of 1001's UNLOAD row gets its id and order_id raised by 1000 and a new order
        // number, then is inserted. Thirty rounds add orders 2001, 3001 and so on up to 31001,
        // each with an id 1000 above the last.
        val screen = closeOf(CloseUnLoadActivity::class.java, stop = 2,
            "create temp table t as select * from Plan where order_id = 1001 and activity_type = 'UNLOAD' limit 1",
            *(1..30).flatMap { listOf("update t set id = id + 1000, order_id = order_id + 1000, order_no = 'SO-X$it'", "insert into Plan select * from t") }.toTypedArray())
        // Checks the first row, then scrolls far away from it.
        row(screen, 0).findViewById<CheckBox>(R.id.checkbox).performClick()
        layout(list(screen))
        list(screen).scrollBy(0, 100000)
        // Proves the list really scrolled: the first visible position is beyond the number of rows
        // on screen, so the visible holders were reused from other positions.
        assertTrue(list(screen).getChildViewHolder(list(screen).getChildAt(0)).adapterPosition > list(screen).childCount)
        // Every visible checkbox is unchecked, so the check on row 0 does not follow a reused
        // view.
        assertEquals(List(list(screen).childCount) { false }, (0 until list(screen).childCount).map { row(screen, it).findViewById<CheckBox>(R.id.checkbox).isChecked })
    }

    /** After the first sync: the loads of 1001 and 1002 picked (1001 one complete, one rejected); for the
     *  unload close, 1001's load signed and its UNLOAD rows delivered; then the close screen of [stop]. */
    private fun <T : android.app.Activity> closeOf(cls: Class<T>, stop: Int, vararg more: String): T {
        mainAfterSync()
        // The extra statements run first, so the scan marks below also cover rows they move or
        // add.
        exec(*more)
        // Every plan of delivery 101 is marked scanned, and plan 2 is then marked rejected with a
        // reason.
        exec("update Plan set is_scanned = 1 where delivery_id = 101",
            "update Plan set is_scanned = 2, comment = 'Goods damaged' where id = 2")
        // The unload screen is used with both orders' loads already signed.
        if (cls == CloseUnLoadActivity::class.java) { signLoad(1001); signLoad(1002) }
        // The screen takes its delivery and stop from scan_data. commit writes them before the
        // activity launches.
        app.getSharedPreferences("scan_data", Context.MODE_PRIVATE).edit()
            .putString("delivery_no", "DL-0101").putString("plan_seq", "$stop").commit()
        val screen = launch(cls)
        // Waits for the first row, since the list fills in asynchronously.
        waitFor("the list") { list(screen).childCount > 0 }
        return screen
    }

    private fun list(screen: android.app.Activity) = screen.findViewById<RecyclerView>(R.id.rvInv)
    private fun row(screen: android.app.Activity, i: Int): View {
        // Waits until that child exists, since rows are bound after the data arrives.
        waitFor("row $i") { list(screen).childCount > i }
        return list(screen).getChildAt(i)
    }
    /**
     * Reads only the rows currently laid out, not every item in the adapter.
     */
    private fun texts(screen: android.app.Activity, id: Int) =
        (0 until list(screen).childCount).map { list(screen).getChildAt(it).findViewById<android.widget.TextView>(id).text.toString() }
    private fun reload(screen: android.app.Activity) {
        val before = list(screen).adapter
        // Calls setView directly to make the screen query again.
        if (screen is CloseLoadActivity) screen.setView() else (screen as CloseUnLoadActivity).setView()
        // Waits for both a new adapter and its first row before callers look at rows.
        waitFor("the reload") { list(screen).adapter !== before && list(screen).childCount > 0 }
    }
    /** The order ids handed on to the next screen. */
    private fun selected(): List<Int> =
        JsonParser.parseString(PreferenceManager.getDefaultSharedPreferences(app).getString("MyObject", "[]")).asJsonArray
            .map { it.asJsonObject["order_id"].asInt }
    /** The classes of the activities started since the last look. */
    private fun started(): List<String> {
        // A condition that is already true still idles the main looper once, letting work posted
        // by the tap start its activity.
        waitFor("the tap") { true }
        // generateSequence stops at the first null, so this drains every started intent in order.
        return generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
    }
}
