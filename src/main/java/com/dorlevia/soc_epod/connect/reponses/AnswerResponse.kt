/*
 * Reply holding a success flag and an optional list of Answers.
 */
package com.dorlevia.soc_epod.connect.reponses

class AnswerResponse(val isSuccessful: Boolean,
                     val data: List<Answers>?)
