/*
 * Question row with its answer fields; every value may be null.
 */
package com.dorlevia.soc_epod.database.entity.question

data class ChildQuestion(
        val question_id: Int?,
        val question_name: String?,
        val answer_id: Int?,
        val answers: String?,
        val txt_check: String?,
        var default_check: String?,
        val emo_check: Int?
)
