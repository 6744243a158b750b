/*
 * Holds one row of RowPlanSync.queryImageSignature; every picture column is nullable.
 */
package com.dorlevia.soc_epod.database.entity.signature

data class ResponseImageSignature(
        val id: Int?,
        val pic_load: String?,
        val pic_load2: String?,
        val pic_unload: String?,
        val pic_unload2: String?
)
