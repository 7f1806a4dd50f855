package com.garsatia.portfolio

/**
 * A portfolio that a widget can be bound to.
 */
data class Portfolio(
    val id: String,
    val name: String?,
    val color: String? = "cyan"
)
