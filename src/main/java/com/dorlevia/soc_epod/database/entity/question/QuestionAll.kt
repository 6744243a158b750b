/*
 * Same fields as Question minus trash, all nullable, with value-based equality and copy.
 */
package com.dorlevia.soc_epod.database.entity.question

data class QuestionAll(
    val id: Int?,
    val question_id: Int?,
    val question_name: String?,
    val answer_id: Int?,
    val answers: String?,
    val txt_check: String?,
    val default_check: String?,
    val emo_check: Int?
)
