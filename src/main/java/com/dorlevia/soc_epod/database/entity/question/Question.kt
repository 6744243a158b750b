/*
 * Nullable question row holding id, answer fields and a trash value, compared by value.
 */
package com.dorlevia.soc_epod.database.entity.question

data class Question(
    val id: Int?,
    val question_id: Int?,
    val question_name: String?,
    val answer_id: Int?,
    val answers: String?,
    val txt_check: String?,
    val default_check: String?,
    val emo_check: Int?,
    val trash: Int?,
)
