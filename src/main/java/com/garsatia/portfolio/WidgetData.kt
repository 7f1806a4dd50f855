/*
 * Holds one portfolio's display-ready widget values: preformatted texts, a change direction, an
 * optional gainer and loser, and a coin list.
 */
package com.garsatia.portfolio

data class WidgetData(
    val color: String?,
    val character: String,
    val name: String,
    val balanceText: String,
    val percentChangeText: String,
    val moneyChangeText: String,
    val changeDirection: Int,
    val gainer: GainerLoserData?,
    val loser: GainerLoserData?,
    val coins: List<GainerLoserData>
)
