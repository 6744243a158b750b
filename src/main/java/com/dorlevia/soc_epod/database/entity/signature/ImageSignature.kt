/*
 * Immutable value holding two image names, an upload status and a creation date.
 */
package com.dorlevia.soc_epod.database.entity.signature

data class ImageSignature(
        val id: Int?,
        val name_img_a: String,
        val name_img_b: String,
        val status_upload: Int,
        val create_date: String)
