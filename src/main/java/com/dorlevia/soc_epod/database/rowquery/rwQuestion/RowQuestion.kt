/*
 * Builds SQL text for the question table, leaving out every row whose trash is not 0. One query
 * lists each question name once, another fetches the answer rows of a single question_id, and a
 * third returns all live rows in id order.
 */
package com.dorlevia.soc_epod.database.rowquery.rwQuestion

object RowQuestion {
    fun queryGroup(): String {
        val sb = StringBuilder()
        sb.append("select qt.question_id,\n")
        sb.append("qt.question_name\n")
        sb.append("from question qt where qt.trash = 0 \n")
        // Grouping by name keeps one row per question name; SQLite takes question_id from one row
        // of each group.
        sb.append("group by qt.question_name order by qt.question_id asc")
        return sb.toString()
    }

    fun queryChild(question_id:Int): String {
        val sb = StringBuilder()
        sb.append("select qt.question_id, qt.question_name, \n")
        sb.append("qt.answer_id,\n")
        sb.append("qt.answers,\n")
        sb.append("qt.txt_check,\n")
        sb.append("qt.default_check,\n")
        sb.append("qt.emo_check\n")
        // question_id is an Int, so interpolating it adds only digits to the SQL.
        sb.append("from question qt where qt.question_id = $question_id and qt.trash = 0")
        return sb.toString()
    }

    fun queryAll(): String {
        val sb = StringBuilder()
        sb.append("select * from question qt where trash = 0 order by qt.question_id asc")
        return sb.toString()
    }
}
