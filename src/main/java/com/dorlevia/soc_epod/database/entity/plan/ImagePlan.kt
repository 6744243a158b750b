/*
 * Pairs a required integer id with three non-null picture strings.
 */
package com.dorlevia.soc_epod.database.entity.plan

data class ImagePlan(
    val id : Int,
    val picture1: String,
    val picture2: String,
    val picture3: String
)
