/*
 * Writes each string it receives to the debug log under the callServiceLog tag.
 */
package com.dorlevia.soc_epod.sync

import android.util.Log

object CallServiceLogLambda : (String) -> Unit {

    override fun invoke(s: String) {
        Log.d("callServiceLog",s.toString())
    }
}
