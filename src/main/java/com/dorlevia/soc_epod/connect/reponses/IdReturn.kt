package com.dorlevia.soc_epod.connect.reponses

/**
 * Reply that carries only a single integer id.
 */
data class IdReturn(val id: Int)
