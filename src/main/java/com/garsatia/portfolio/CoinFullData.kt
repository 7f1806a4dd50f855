/*
 * Immutable record of one coin's symbol, price text, change maps, image and slug.
 */
package com.garsatia.portfolio

data class CoinFullData(
    val symbol: String,
    val priceText: String,
    val change: Map<String, String>?,
    val changeDirection: Map<String, Int>?,
    val image : String,
    val slug : String
)
