/*
 * Pairs an integer answer with a comment string, compared by value.
 */
package com.dorlevia.soc_epod.database.entity.question

data class Answer(
    val answer: Int,
    val comment: String,
)
