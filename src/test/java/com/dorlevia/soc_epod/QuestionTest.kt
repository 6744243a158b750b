/*
 * Tests the checklist reached from the unload close screen, along with
 * QuestionPresenter.saveQuestion, by reading back the answer table. questions() marks the UNLOAD
 * rows scanned, opens stop 2, ticks the first order and taps rate, then waits for two questions
 * with four and two answers. Answers are chosen through the radio buttons, and confirm or cancel
 * each goes through a dialog. answerRows prints each stored answer as "delivery/order qQuestion
 * aAnswer remark", ordered by order and then question.
 */
package com.dorlevia.soc_epod

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.dorlevia.soc_epod.database.entity.closejob.CloseUnLoadPoJo
import com.dorlevia.soc_epod.database.entity.question.Answer
import com.dorlevia.soc_epod.view.close.question.QuestionActivity
import com.dorlevia.soc_epod.view.close.question.QuestionPresenter
import com.dorlevia.soc_epod.view.close.unload.CloseUnLoadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J14 the checklist. */
class QuestionTest : AppTest() {

    @Test
    fun confirmSavesTheChosenAnswerOfEachQuestionWithItsComment() {
        mainAfterSync()
        val (q, rows) = questions()
        assertTrue(rowText(rows, 0).endsWith("How was the condition of the goods?"))
        // question 1: "Damaged (describe)" opens the comment box; question 2 keeps its default "Yes"
        val damaged = answers(rows, 0).getChildAt(3).findViewById<RadioButton>(R.id.radioButton01)
        assertEquals("Damaged (describe)", damaged.text.toString())
        damaged.performClick()
        val comment = rows.getChildAt(0).findViewById<EditText>(R.id.edtQuestion)
        // Choosing it makes the frame holding the comment field visible.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.frameLayout).visibility)
        comment.setText("box torn")
        q.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(app.getString(R.string.confirm_saving_answers), dialogText(R.id.tvMessess))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // The screen finishes only after the save, so the wait needs both the finish and the two
        // rows.
        waitFor("the answers saved") { q.isFinishing && answerRows().size == 2 }
        // Question 1 stores answer 4 with the typed remark; question 2 stores answer 5 with an
        // empty remark.
        assertEquals(listOf("101/1001 q1 a4 box torn", "101/1001 q2 a5 "), answerRows())
    }

    @Test
    fun cancelAsksThenLeavesWithoutSaving() {
        // Launched directly, the screen still offers cancel.
        val q = launch(QuestionActivity::class.java)
        q.findViewById<View>(R.id.btnCancel).performClick()
        assertEquals(app.getString(R.string.confirm_cancel), dialogText(R.id.tvMessess))
        // The cancel dialog alone does not close the screen.
        assertTrue(!q.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(q.isFinishing)
        // Leaving through cancel stores no answers.
        assertEquals(emptyList<String>(), answerRows())
    }

    /** Every selected order gets the answers, except one that already has stored answers: those are kept. */
    @Test
    fun saveWritesOneRowPerQuestionForEachOrderWithoutAnswersYet() {
        // Order 1002 already holds answer 3 for question 1, with remark "old".
        bg { db.questionDao.insertAnswer(com.dorlevia.soc_epod.connect.reponses.Answers(null, 101, 1002, 1, 3, "old", "d", "d", 0)) }
        val q = launch(QuestionActivity::class.java)
        var saved: Boolean? = null
        // Question 1 maps to answer 2 with no remark and question 2 to answer 6 with "rude", for
        // orders 1001 and 1002.
        QuestionPresenter().saveQuestion(q, q, hashMapOf(1 to Answer(2, ""), 2 to Answer(6, "rude")),
            arrayListOf(unloadRow(1001), unloadRow(1002)), object : QuestionPresenter.Q.Save {
                override fun res(t: Boolean, s: String) { saved = t }
            })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the save") { saved == true && answerRows().size == 3 }
        // Order 1001 gets both answers; order 1002 keeps only its stored row and gets no row for
        // question 2.
        assertEquals(listOf("101/1001 q1 a2 ", "101/1001 q2 a6 rude", "101/1002 q1 a3 old"), answerRows())
    }

    /** A question without a default answer takes the one picked first. */
    /** An answer downloaded with the id of one saved here and not yet sent keeps the saved one, as the DAO declares. */
    @Test
    fun aDownloadedAnswerWithAStoredIdKeepsTheStoredAnswer() {
        bg {
            db.questionDao.insertAnswer(com.dorlevia.soc_epod.connect.reponses.Answers(null, 101, 1002, 1, 3, "mine", "d", "d", 0))
            // This insert reuses id 1; the one row left afterwards shows that the earlier row was
            // kept.
            db.questionDao.insertAnswer(com.dorlevia.soc_epod.connect.reponses.Answers(1, 102, 1004, 2, 5, "theirs", "d", "d", 0))
        }
        assertEquals(listOf(listOf("1002", "mine")), sql("select order_id, remark from answer"))
    }

    @Test
    fun aQuestionWithoutADefaultSavesTheAnswerPicked() {
        mainAfterSync()
        // With question 2's default turned off, nothing is chosen for it until the test picks one.
        exec("update question set default_check = 'off' where question_id = 2")
        val (q, rows) = questions()
        radio(rows, 1, "Yes").performClick()
        confirm(q)
        // Question 1 keeps its default answer 1, and the picked "Yes" is stored as answer 5.
        assertEquals(listOf("101/1001 q1 a1 ", "101/1001 q2 a5 "), answerRows())
    }

    /** An answer picked after one with a comment box is the one saved. */
    @Test
    fun theAnswerPickedLastIsSavedAfterOneWithAComment() {
        mainAfterSync()
        val (q, rows) = questions()
        radio(rows, 0, "Damaged (describe)").performClick()
        rows.getChildAt(0).findViewById<EditText>(R.id.edtQuestion).setText("box torn")
        radio(rows, 0, "Good").performClick()
        confirm(q)
        // The later pick of "Good" is saved as answer 2, and the comment typed for the earlier
        // answer is dropped.
        assertEquals(listOf("101/1001 q1 a2 ", "101/1001 q2 a5 "), answerRows())
    }

    /** The checklist of order 1001 at stop 2, once its questions and answers show. */
    private fun questions(): Pair<QuestionActivity, RecyclerView> {
        scanned("UNLOAD")
        // Stop 2 of DL-0101 is the unload stop that holds order 1001.
        val close = openStop(CloseUnLoadActivity::class.java, 2)
        close.findViewById<RecyclerView>(R.id.rvInv).getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        close.findViewById<View>(R.id.rate).performClick()
        val q = follow(QuestionActivity::class.java)
        val rows = q.findViewById<RecyclerView>(R.id.rvQuestion)
        // Questions and their nested answer lists fill in separately, so all three counts are
        // checked.
        waitFor("the questions and their answers") { rows.childCount == 2 && answers(rows, 0).childCount == 4 && answers(rows, 1).childCount == 2 }
        return q to rows
    }

    private fun radio(rows: RecyclerView, i: Int, text: String): RadioButton {
        val grid = answers(rows, i)
        // first throws if no answer carries that label.
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<RadioButton>(R.id.radioButton01) }.first { it.text.toString() == text }
    }

    private fun confirm(q: QuestionActivity) {
        q.findViewById<View>(R.id.btnConfirm).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the answers saved") { q.isFinishing && answerRows().size == 2 }
    }

    private fun answers(rows: RecyclerView, i: Int) = rows.getChildAt(i).findViewById<RecyclerView>(R.id.rvAnswer)
    private fun rowText(rows: RecyclerView, i: Int) =
        rows.getChildAt(i).findViewById<android.widget.TextView>(R.id.tvQuestionName).text.toString()

    private fun answerRows(): List<String> = bg {
        db.questionDao.selectAnswer(androidx.sqlite.db.SimpleSQLiteQuery("select * from answer order by order_id, question_id"))
            .blockingGet().map { "${it.delivery_id}/${it.order_id} q${it.question_id} a${it.answer_id} ${it.remark}" }
    }
}

/**
 * An unload row for delivery 101, whose order number is "SO-" followed by the order id.
 */
fun unloadRow(order: Int) = CloseUnLoadPoJo(101, order, "SO-$order", "UNLOAD", "", 0, 1, 1, 1, 0)
