package com.garsatia.portfolio

data class CoinData(
    val name: String,
    val symbol: String,
    val id: String,
    val image: String
) {
    // Coins are identified by their id alone
    override fun equals(other: Any?): Boolean = other is CoinData && other.id == id

    /**
     * The hash uses only the id, so coins that are equal by id also hash alike in sets and maps.
     */
    override fun hashCode(): Int = id.hashCode()
}
