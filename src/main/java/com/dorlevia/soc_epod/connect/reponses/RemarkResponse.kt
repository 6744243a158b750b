/*
 * Pairs a success flag with a remark list that may itself be null.
 */
package com.dorlevia.soc_epod.connect.reponses

class RemarkResponse(
    val isSuccessful : Boolean ,
    val data : List<Remark>?
)
