/*
 * Tests the market widget under Robolectric. The cases cover choosing two time ranges for the Top
 * list, picking assets in the sheet after a search, pressing Apply with nothing picked, and
 * drawing missing changes. The drawn rows are read as the children of layout_container, one for
 * each coin that has data.
 */
package com.garsatia.portfolio

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.view.View
import android.view.ViewGroup
import app.widget.MarketTab
import app.widget.TimeRange
import app.widget.WidgetPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MarketWidgetTest {
    /**
     * btc carries 1D, 1W and ALL changes with directions. eth has only 1D, so every other range is
     * missing for it.
     */
    private val btc = CoinFullData("BTC", "$47 029", mapOf("1D" to "-0.17%", "1W" to "2.5%", "ALL" to "900%"),
        mapOf("1D" to -1, "1W" to 1, "ALL" to 1), "", "bitcoin")
    private val eth = CoinFullData("ETH", "$3 850", mapOf("1D" to "0.57%"), mapOf("1D" to 1), "", "ethereum")

    private fun place(): Int = newWidget(MarketWidget::class.java, R.layout.market_widget)

    private fun rows(id: Int): List<View> {
        val container = widgets.getViewFor(id).findViewById<ViewGroup>(R.id.layout_container)!!
        return (0 until container.childCount).map { container.getChildAt(it) }
    }

    @Test
    fun topWithTwoChosenRangesDrawsARowPerCoin() {
        save("marketTop", listOf(btc, eth))
        val id = place()
        val screen = open(MarketWidgetConfigurationActivity::class.java, id)
        // RESULT_OK is already set once the screen opens, before any choice is made.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isSelected("Top"))
        // The index picks which of the two timeframe rows takes the tap, as the stored types 1 and
        // 2 show.
        screen.click("1W", 0)
        screen.click("ALL", 1)

        assertEquals(TimeRange.WEEK, WidgetPrefs.getMarketType1(app, id))
        assertEquals(TimeRange.ALL, WidgetPrefs.getMarketType2(app, id))
        val widget = widgets.getViewFor(id)
        // The labels follow the chosen ranges: WEEK reads "7d %" and ALL reads "all %".
        assertEquals("7d %", widget.text(R.id.textView_label_change1))
        assertEquals("all %", widget.text(R.id.textView_label_change2))
        val (first, second) = rows(id)
        // The first row shows BTC's 1W and ALL values, 2.5% and 900%.
        assertEquals(listOf("BTC", "$47 029", "2.5%", "900%"),
            listOf(R.id.textView_symbol, R.id.textView_price, R.id.textView_change1, R.id.textView_change2).map { first.text(it) })
        assertEquals(colorOf(R.color.positive_text), first.color(R.id.textView_change1))
        assertEquals("ETH", second.text(R.id.textView_symbol))
        assertEquals("garsatia://message?type=market&coin=bitcoin", first.tap(R.id.layout_coin_root))
        // The whole item opens the same link with a homeWidget flag appended, while the coin root
        // link has no flag.
        assertEquals("garsatia://message?type=market&coin=ethereum&homeWidget", second.tap(R.id.layout_root))
    }

    @Test
    fun assetsArePickedInTheSheetAfterASearch() {
        save("coins", listOf(CoinData("Bitcoin", "BTC", "btc", ""), CoinData("Ethereum", "ETH", "eth", "")))
        save("market_coin_btc", btc)
        val id = place()
        val screen = open(MarketWidgetConfigurationActivity::class.java, id)
        screen.click("Assets")
        // Typing BT leaves Ethereum out of the shown list, and clearing the text brings it back.
        screen.type("BT")
        assertFalse("Ethereum" in screen.texts())
        screen.click("Bitcoin")
        screen.type("")
        screen.click("Ethereum")
        screen.click("Apply")

        assertEquals(MarketTab.ASSETS, WidgetPrefs.getMarketType(app, id))
        // Assets are stored by coin id, in the order they were picked.
        assertEquals(listOf("btc", "eth"), WidgetPrefs.getMarketAssets(app, id))
        assertTrue(screen.isSelected("Assets"))
        // ETH has no market data saved, so only BTC is drawn.
        assertEquals(listOf("BTC"), rows(id).map { it.text(R.id.textView_symbol) })
    }

    @Test
    fun applyWithNoPicksChangesNothing() {
        save("coins", listOf(CoinData("Bitcoin", "BTC", "btc", "")))
        val id = place()
        val screen = open(MarketWidgetConfigurationActivity::class.java, id)
        screen.click("Assets")
        screen.click("Bitcoin")
        // Tapping the chip removes the pick again, so Apply has nothing to store and the widget
        // stays on Top.
        screen.click("BTC ✕")
        screen.click("Apply")
        assertEquals(MarketTab.TOP, WidgetPrefs.getMarketType(app, id))
        assertEquals(emptyList<String>(), WidgetPrefs.getMarketAssets(app, id))
    }

    @Test
    fun missingChangesShowADashInTheDefaultColour() {
        // The SOL copy keeps eth's changes but has no direction map.
        save("marketTop", listOf(eth, eth.copy(symbol = "SOL", changeDirection = null)))
        val id = place()
        // The widget is drawn without being configured, so the default ranges apply. The first
        // range shows the 1D value, and the second is missing for eth.
        MarketWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
        val (withDirections, withoutDirections) = rows(id)
        assertEquals("0.57%", withDirections.text(R.id.textView_change1))
        // A missing change is drawn as a dash in the default text colour.
        assertEquals("-", withDirections.text(R.id.textView_change2))
        assertEquals(colorOf(R.color.text_color), withDirections.color(R.id.textView_change2))
        // Without a direction map, even an existing change falls back to the text colour.
        assertEquals(colorOf(R.color.text_color), withoutDirections.color(R.id.textView_change1))
        // Without a direction map the coin row opens nothing; the whole item still does.
        assertNull(withoutDirections.tap(R.id.layout_coin_root))
        assertEquals("garsatia://message?type=market&coin=ethereum&homeWidget", withoutDirections.tap(R.id.layout_root))
    }
}
