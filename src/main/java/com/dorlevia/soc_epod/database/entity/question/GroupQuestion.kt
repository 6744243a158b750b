/*
 * Holds just a question's id and name, both nullable.
 */
package com.dorlevia.soc_epod.database.entity.question

data class GroupQuestion(
     val question_id: Int?,
     val question_name: String?,
)
