/*
 * Holds only a success flag, set once from the constructor argument.
 */
package com.dorlevia.soc_epod.connect.reponses.sync

class AnswersReturn (isSuccessful: Boolean){
    val isSuccessful: Boolean = isSuccessful
}
