/*
 * Pairs a success flag with a Signature list that may be null, so readers must check it.
 */
package com.dorlevia.soc_epod.connect.reponses

class SignatureResponse(
    val isSuccessful : Boolean,
    val data : List<Signature>?
)
