/*
 * Turns a price change and a color name into Android resource ids for widget views. Each helper
 * checks only the sign of changeDirection: positive, negative, or zero. The same mapping is
 * written twice, once for GainerLoserData and once for WidgetData, so both widget kinds render
 * changes alike.
 */
package app.widget

import com.garsatia.portfolio.GainerLoserData
import com.garsatia.portfolio.R
import com.garsatia.portfolio.WidgetData

// Helper functions for widget styling
fun getChangeBackground(data: GainerLoserData): Int = with(data) { when {
    changeDirection > 0 -> R.drawable.percent_change_background_positive
    changeDirection < 0 -> R.drawable.percent_change_background_negative
    else -> R.drawable.percent_change_background_neutral
} }

fun getChangeBackground(data: WidgetData): Int = with(data) { when {
    changeDirection > 0 -> R.drawable.percent_change_background_positive
    changeDirection < 0 -> R.drawable.percent_change_background_negative
    else -> R.drawable.percent_change_background_neutral
} }

/**
 * No arrow is shown for zero change; callers must handle the null result.
 */
fun getChangeArrow(data: GainerLoserData): Int? = with(data) { when {
    changeDirection > 0 -> R.drawable.ic_arrow_up
    changeDirection < 0 -> R.drawable.ic_arrow_down
    else -> null
} }

fun getChangeArrow(data: WidgetData): Int? = with(data) { when {
    changeDirection > 0 -> R.drawable.ic_arrow_up
    changeDirection < 0 -> R.drawable.ic_arrow_down
    else -> null
} }

/**
 * Positive and negative map to distinct colors, and exactly zero uses the neutral color.
 */
fun getChangeTextColor(data: GainerLoserData): Int = with(data) { when {
    changeDirection > 0 -> R.color.positive_text
    changeDirection < 0 -> R.color.negative_text
    else -> R.color.neutral_text
} }

fun getChangeTextColor(data: WidgetData): Int = with(data) { when {
    changeDirection > 0 -> R.color.positive_text
    changeDirection < 0 -> R.color.negative_text
    else -> R.color.neutral_text
} }
/**
 * Unknown or null color names fall back to the cyan circle, which matches the cyan fallback of
 * WidgetPrefs.colorFromName.
 */
fun getCircleBackground(data: WidgetData): Int {
    return when (data.color) {
        "purple" -> R.drawable.circle_background_purple
        "blue" -> R.drawable.circle_background_blue
        "indigo" -> R.drawable.circle_background_indigo
        "orange" -> R.drawable.circle_background_orange
        "cyan" -> R.drawable.circle_background_cyan
        "green" -> R.drawable.circle_background_green
        else -> R.drawable.circle_background_cyan
    }
}

/**
 * Same mapping as the functions above, for callers that hold only a raw direction.
 */
fun getChangeTextColor(changeDirection: Int): Int = when {
    changeDirection > 0 -> R.color.positive_text
    changeDirection < 0 -> R.color.negative_text
    else -> R.color.neutral_text
}
