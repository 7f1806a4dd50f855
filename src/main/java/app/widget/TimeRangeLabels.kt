/*
 * Adds two display strings to each TimeRange: apiLabel, and changeLabel, a lowercase label ending
 * in " %". Both whens are exhaustive, so a new range fails to compile until it gets labels here.
 */
package app.widget

val TimeRange.apiLabel: String
    get() = when (this) {
        TimeRange.HOUR -> "1H"
        // Only DAY and WEEK differ from TimeRange.value ("1D" and "1W"), so passing apiLabel to
        // fromValue turns "24H" and "7D" into HOUR.
        TimeRange.DAY -> "24H"
        TimeRange.WEEK -> "7D"
        TimeRange.MONTH -> "1M"
        TimeRange.THREE_MONTH -> "3M"
        TimeRange.SIX_MONTH -> "6M"
        TimeRange.YTD -> "YTD"
        TimeRange.YEAR -> "1Y"
        TimeRange.ALL -> "ALL"
    }

val TimeRange.changeLabel: String
    get() = when (this) {
        TimeRange.HOUR -> "1h %"
        TimeRange.DAY -> "1d %"
        TimeRange.WEEK -> "7d %"
        TimeRange.MONTH -> "1m %"
        TimeRange.THREE_MONTH -> "3m %"
        TimeRange.SIX_MONTH -> "6m %"
        TimeRange.YTD -> "ytd %"
        TimeRange.YEAR -> "1y %"
        TimeRange.ALL -> "all %"
    }
