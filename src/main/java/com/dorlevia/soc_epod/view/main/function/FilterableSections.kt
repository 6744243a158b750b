/*
 * Lets a list section narrow the items it shows to those that match a text query.
 */
package com.dorlevia.soc_epod.view.main.function

interface FilterableSections {
    fun filter(query: String)
}
