package com.dorlevia.soc_epod.connect.reponses.sync

import com.dorlevia.soc_epod.connect.reponses.IDreTurn
import com.dorlevia.soc_epod.connect.reponses.LogDelete

/**
 * Both lists may be null. data holds IDreTurn entries and data_fail holds LogDelete entries.
 */
class SignatureReturn (isSuccessful: Boolean, message: String, data: List<IDreTurn>?, data_fail: List<LogDelete>?){
    val isSuccessful: Boolean = isSuccessful
    val message: String = message
    val data: List<IDreTurn>? = data
    val data_fail: List<LogDelete>? = data_fail
}
