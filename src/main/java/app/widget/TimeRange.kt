/*
 * Lists the time ranges with the short code each one is stored or requested under, and maps such a
 * code back to its range.
 */
package app.widget

enum class TimeRange(val value: String) {
    HOUR("1H"),
    DAY("1D"),
    WEEK("1W"),
    MONTH("1M"),
    THREE_MONTH("3M"),
    SIX_MONTH("6M"),
    YTD("YTD"),
    YEAR("1Y"),
    ALL("ALL");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "1H" and any unknown code, such as "1d" or
         * "24H", map to HOUR.
         */
        fun fromValue(requestValue: String): TimeRange = when (requestValue) {
            "1D" -> DAY
            "1W" -> WEEK
            "1M" -> MONTH
            "3M" -> THREE_MONTH
            "6M" -> SIX_MONTH
            "YTD" -> YTD
            "1Y" -> YEAR
            "ALL" -> ALL
            else -> HOUR
        }
    }
}
