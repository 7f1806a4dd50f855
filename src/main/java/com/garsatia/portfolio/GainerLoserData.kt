/*
 * Immutable row of a symbol, two change texts and an integer direction.
 */
package com.garsatia.portfolio

data class GainerLoserData(
    val symbol: String,
    val percentChangeText: String,
    val moneyChangeText: String,
    val changeDirection: Int
)
