package com.dorlevia.soc_epod.connect.reponses.sync

import com.dorlevia.soc_epod.connect.reponses.IdReturn
import com.dorlevia.soc_epod.connect.reponses.LogDelete

/**
 * Both lists may be null. data holds IdReturn entries and data_fail holds LogDelete entries.
 */
class SignatureReturn (isSuccessful: Boolean, message: String, data: List<IdReturn>?, data_fail: List<LogDelete>?){
    val isSuccessful: Boolean = isSuccessful
    val message: String = message
    val data: List<IdReturn>? = data
    val data_fail: List<LogDelete>? = data_fail
}
