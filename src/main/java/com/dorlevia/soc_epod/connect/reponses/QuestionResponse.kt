/*
 * Pairs a success flag with Question entities; as a plain class, instances compare by reference.
 */
package com.dorlevia.soc_epod.connect.reponses

import com.dorlevia.soc_epod.database.entity.question.Question

class QuestionResponse(
    val isSuccessful : Boolean ,
    val data : List<Question>
)
