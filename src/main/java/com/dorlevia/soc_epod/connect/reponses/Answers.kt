/*
 * One stored answer row, linking delivery, order, question and chosen answer; every field is
 * nullable, so any may be missing.
 */
package com.dorlevia.soc_epod.connect.reponses

data class Answers(val id: Int?,
                   val delivery_id: Int?,
                   val order_id: Int?,
                   val question_id: Int?,
                   val answer_id: Int?,
                   val remark: String?,
                   val created_at: String?,
                   val updated_at: String?,
                   val trash: Int?) {
}
