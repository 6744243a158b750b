/*
 * Pairs a success flag with a list of Invoice entities.
 */
package com.dorlevia.soc_epod.connect.reponses

import com.dorlevia.soc_epod.database.entity.Invoice

class InvoiceResponse(val isSuccessful: Boolean,
                      val invoice: List<Invoice>)
