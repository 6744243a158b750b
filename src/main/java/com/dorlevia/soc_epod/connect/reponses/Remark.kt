/*
 * Holds one remark's integer id, with name and trash both allowed to be null.
 */
package com.dorlevia.soc_epod.connect.reponses

data class Remark(
    val id: Int,
    val name: String?,
    val trash : Int?
)
