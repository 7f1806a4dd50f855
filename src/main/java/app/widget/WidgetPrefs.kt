/*
 * Reads and writes the settings that home-screen widgets use, split across two SharedPreferences
 * stores. Coins, portfolios, market lists, single-coin market entries and per-portfolio widget
 * data come from the store returned by AppPrefs.getPrefs; they are only read here, and Gson
 * decodes them. Per-widget choices live in the "com.garsatia.portfolio.widgets" file, under keys
 * that end in the app widget id: the linked portfolio id, the widget type, the market tab, two
 * timeframes and the asset list. loadWidgetData takes a portfolio id, such as the one
 * getWidgetPortfolioId returns, and uses it directly as a key in the AppPrefs store.
 */
package app.widget

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.core.content.edit
import com.garsatia.portfolio.CoinData
import com.garsatia.portfolio.CoinFullData
import com.garsatia.portfolio.Portfolio
import com.garsatia.portfolio.WidgetData
import com.google.gson.Gson
import prefs.AppPrefs

object WidgetPrefs {
    private const val KEY_COINS = "coins"
    private const val KEY_PORTFOLIOS = "portfolios"

    private const val KEY_MARKET_TOP = "marketTop"
    /**
     * The coin id is appended to this prefix, so id "abc" is read from the key "market_coin_abc".
     */
    private const val KEY_MARKET_COIN_PREFIX = "market_coin_"

    fun loadCoins(context: Context): List<CoinData> {
        // A missing key gives an empty list rather than null, and Gson rejects malformed JSON by
        // throwing.
        val json = AppPrefs.getPrefs(context).getString(KEY_COINS, null)
        return if (json != null) {
            parseCoins(json)
        } else emptyList()
    }

    fun loadPortfolios(context: Context): List<Portfolio> {
        val json = AppPrefs.getPrefs(context).getString(KEY_PORTFOLIOS, null)
        return if (json != null) {
            parsePortfolios(json)
        } else emptyList()
    }

    fun loadWidgetData(context: Context, portfolioId: String?): WidgetData? {
        // Widget data is stored under the portfolio id itself. A null id returns null before
        // anything is read.
        val portId = portfolioId ?: return null

        // The empty-string default sends a missing key and a stored empty string down the same
        // fallback path.
        val json = AppPrefs.getPrefs(context).getString(portId, "")
        if (json.isNullOrEmpty()) {
            val portfolios = loadPortfolios(context)
            return if (portfolios.isNotEmpty()) {
                // Falls back to the last portfolio in the stored list. If nothing is stored under
                // that id either, Gson receives null and returns null.
                Gson().fromJson(AppPrefs.getPrefs(context).getString(portfolios.last().id, null), WidgetData::class.java)
            } else null
        }

        return Gson().fromJson(json, WidgetData::class.java)
    }

    fun getWidgetPortfolioId(context: Context, appWidgetId: Int): String? {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        return prefs.getString("appwidget_$appWidgetId", null)
    }

    fun setWidgetPortfolioId(context: Context, appWidgetId: Int, text: String) {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        prefs.edit {
            putString("appwidget_$appWidgetId", text)
        }
    }

    fun setWidgetType(context: Context, appWidgetId: Int, type: String) {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        prefs.edit {
            putString("appwidget_type_$appWidgetId", type)
        }
    }

    fun getWidgetType(context: Context, appWidgetId: Int): String {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        // A widget that was never given a type reads as "gainer".
        return prefs.getString("appwidget_type_$appWidgetId", "gainer")!!
    }

    fun clearWidget(context: Context, appWidgetId: Int) {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        prefs.edit {
            // Only the portfolio-id entry is removed; the type, market and asset entries for the
            // same widget id remain.
            remove("appwidget_$appWidgetId")
        }
    }

    // Type for Market widgets, stored by its enum name (default "TOP")
    fun setMarketType(context: Context, appWidgetId: Int, type: MarketTab) {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        prefs.edit { putString("appwidget_market_type_$appWidgetId", type.name) }
    }
    fun getMarketType(context: Context, appWidgetId: Int): MarketTab {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        // A stored string that names no MarketTab constant makes valueOf throw
        // IllegalArgumentException.
        return MarketTab.valueOf(prefs.getString("appwidget_market_type_$appWidgetId", "TOP")!!)
    }

    // Type1 & Type2 timeframes for Market widgets (defaults "1D", "1M")
    fun setMarketType1(context: Context, appWidgetId: Int, timeframe: TimeRange) {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        // The TimeRange value string is stored rather than the enum name, so reading it back goes
        // through fromValue.
        prefs.edit { putString("appwidget_market_type_1_$appWidgetId", timeframe.value) }
    }
    fun getMarketType1(context: Context, appWidgetId: Int): TimeRange {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        return TimeRange.fromValue(prefs.getString("appwidget_market_type_1_$appWidgetId", "1D")!!)
    }

    fun setMarketType2(context: Context, appWidgetId: Int, timeframe: TimeRange) {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        prefs.edit { putString("appwidget_market_type_2_$appWidgetId", timeframe.value) }
    }
    fun getMarketType2(context: Context, appWidgetId: Int): TimeRange {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        return TimeRange.fromValue(prefs.getString("appwidget_market_type_2_$appWidgetId", "1M")!!)
    }

    // Assets list for Market Assets widget
    fun setMarketAssets(context: Context, appWidgetId: Int, assets: List<String>) {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)

        // The list is stored as one JSON array string.
        prefs.edit { putString("appwidget_market_assets_$appWidgetId", Gson().toJson(assets)) }
    }

    fun getMarketAssets(context: Context, appWidgetId: Int): List<String> {
        val prefs = context.getSharedPreferences("com.garsatia.portfolio.widgets", Context.MODE_PRIVATE)
        val json = prefs.getString("appwidget_market_assets_$appWidgetId", null)
        // A missing entry gives an empty list; a stored "[]" also yields an empty list.
        return json?.let { Gson().fromJson(it, Array<String>::class.java).toList() } ?: emptyList()
    }

    // Market data loading
    fun loadTopMarket(context: Context): List<CoinFullData> {
        val json = AppPrefs.getPrefs(context).getString(KEY_MARKET_TOP, null)
        return if (json != null) {
            parseCoinFulls(json)
        } else emptyList()
    }

    fun loadCoinFull(context: Context, id: String): CoinFullData? {
        // Returns null when no entry exists for that coin id.
        val json = AppPrefs.getPrefs(context).getString(KEY_MARKET_COIN_PREFIX + id, null) ?: return null
        return Gson().fromJson(json, CoinFullData::class.java)
    }

    /**
     * Unknown names and null fall back to the same color as "cyan".
     */
    fun colorFromName(name: String?): Color =
        when (name) {
            "blue" -> Color(0xFF60A5FA)
            "purple" -> Color(0xFFC084FC)
            "cyan" -> Color(0xFF22D3EE)
            "indigo" -> Color(0xFF818CF8)
            "orange" -> Color(0xFFFB923C)
            "green" -> Color(0xFF4ADE80)
            else -> Color(0xFF22D3EE)
        }

    /**
     * Decoding to a typed array and then calling toList avoids a TypeToken, since Gson cannot
     * recover a List's element type from a class literal.
     */
    private fun parseCoins(json: String): List<CoinData> {
        return Gson().fromJson(json, Array<CoinData>::class.java).toList()
    }

    private fun parsePortfolios(json: String): List<Portfolio> {
        return Gson().fromJson(json, Array<Portfolio>::class.java).toList()
    }

    private fun parseCoinFulls(json: String): List<CoinFullData> {
        return Gson().fromJson(json, Array<CoinFullData>::class.java).toList()
    }
}
