package com.dorlevia.soc_epod.connect.reponses

/**
 * Failure reply carrying a success flag and an optional Remark list.
 */
class DataFailResponse(val isSuccessful: Boolean,
                       val data: List<Remark>?)
