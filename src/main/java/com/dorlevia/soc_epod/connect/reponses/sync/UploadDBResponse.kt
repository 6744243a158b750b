/*
 * Data class with one success flag, so equality, hashCode and copy depend on it alone.
 */
package com.dorlevia.soc_epod.connect.reponses.sync

data class UploadDBResponse(
    val isSuccessful: Boolean
)
