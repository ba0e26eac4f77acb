/*
 * Maps an integer to the first OrderStatus constant with that value, throwing
 * NoSuchElementException when none matches.
 */
package com.pellaren.ott.vlab.core.foudation

internal fun parseOrderStatus(v: Int): OrderStatus {
    return OrderStatus.values().first { it.value == v }
}
