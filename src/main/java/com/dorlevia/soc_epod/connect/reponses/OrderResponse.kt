/*
 * Pairs a success flag with a list of Order entities.
 */
package com.dorlevia.soc_epod.connect.reponses

import com.dorlevia.soc_epod.database.entity.order.Order

class OrderResponse(val isSuccessful: Boolean,
                    val order: List<Order>)
