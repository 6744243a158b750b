/*
 * Pairs a success flag and required message with a User that may be null.
 */
package com.dorlevia.soc_epod.connect.reponses

import com.dorlevia.soc_epod.database.entity.User

data class UserResponse(
    val isSuccessful : Boolean ,
    val message : String ,
    val data : User?
)
