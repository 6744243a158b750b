package com.dorlevia.soc_epod.connect.reponses

data class IDreTurn(val id: Int)
