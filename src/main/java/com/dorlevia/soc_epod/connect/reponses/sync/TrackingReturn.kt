/*
 * Holds only a read-only success flag set by its constructor.
 */
package com.dorlevia.soc_epod.connect.reponses.sync

class TrackingReturn (isSuccessful: Boolean){
    val isSuccessful: Boolean = isSuccessful
}
