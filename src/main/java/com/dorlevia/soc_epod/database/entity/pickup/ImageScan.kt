/*
 * Immutable image record with nullable id, name, status code and creation date string.
 */
package com.dorlevia.soc_epod.database.entity.pickup

data class ImageScan(
    val id: Int?,
    val name_img: String?,
    val status_img: Int?,
    val create_date: String?
)
