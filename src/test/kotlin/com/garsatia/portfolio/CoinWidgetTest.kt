/*
 * Tests the coin widget under Robolectric. The cases cover picking a coin on the configure screen,
 * redrawing a bound coin that has no data, removing the widget and opening the screen without a
 * widget id. Each test places a new widget and saves the data the widget reads before acting.
 */
package com.garsatia.portfolio

import android.app.Activity
import android.appwidget.AppWidgetManager
import app.widget.WidgetPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoinWidgetTest {
    private fun place(): Int = newWidget(CoinWidget::class.java, R.layout.market_coin_item)

    @Test
    fun pickingACoinDrawsThatCoin() {
        save("coins", listOf(CoinData("Bitcoin", "BTC", "btc", ""), CoinData("Ethereum", "ETH", "eth", "")))
        // Only BTC has the 1M change that the widget's second range reads.
        save("market_coin_btc", CoinFullData("BTC", "$47 029", mapOf("1D" to "-0.17%", "1M" to "0.03%"), mapOf("1D" to -1, "1M" to 1), "", "bitcoin"))
        save("market_coin_eth", CoinFullData("ETH", "$3 850", mapOf("1D" to "0.57%"), mapOf("1D" to 1), "", "ethereum"))
        // Each coin is bound to its own new widget through the full configure flow, and the widget
        // ids are collected.
        val ids = listOf(Triple("Bitcoin", "BTC", "bitcoin"), Triple("Ethereum", "ETH", "ethereum")).map { (name, symbol, slug) ->
            val id = place()
            val screen = open(CoinWidgetConfigurationActivity::class.java, id)
            assertTrue(screen.texts().containsAll(listOf("Coin", "Select the coin", "Bitcoin", "Ethereum")))
            screen.click(name)

            assertTrue(screen.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            assertEquals(id, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
            val view = widgets.getViewFor(id)
            assertEquals(symbol, view.text(R.id.textView_symbol))
            // The coin root opens a market link built from the coin's slug, the last CoinFullData
            // field.
            assertEquals("garsatia://message?type=market&coin=$slug", view.tap(R.id.layout_coin_root))
            // Reopening the screen for the same widget must show the stored coin as selected.
            assertTrue(open(CoinWidgetConfigurationActivity::class.java, id).isSelected(name))
            id
        }
        val view = widgets.getViewFor(ids.first())
        // The first widget still shows BTC after ETH is bound to the second, with the price, the
        // 1D change and the 1M change in that order.
        assertEquals(listOf("$47 029", "-0.17%", "0.03%"), listOf(R.id.textView_price, R.id.textView_change1, R.id.textView_change2).map { view.text(it) })
        // A -1 direction draws the change in the negative colour.
        assertEquals(colorOf(R.color.negative_text), view.color(R.id.textView_change1))
    }

    @Test
    fun aBoundCoinWithoutDataDrawsNothing() {
        val id = place()
        // The bound id has no saved data, so the update returns early and the symbol text stays
        // empty.
        WidgetPrefs.setWidgetPortfolioId(app, id, "gone")
        CoinWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
        assertEquals("", widgets.getViewFor(id).text(R.id.textView_symbol))
    }

    @Test
    fun removingTheWidgetClearsItsCoin() {
        val id = place()
        WidgetPrefs.setWidgetPortfolioId(app, id, "btc")
        CoinWidget().onDeleted(app, intArrayOf(id))
        assertNull(WidgetPrefs.getWidgetPortfolioId(app, id))
    }

    @Test
    fun withoutAWidgetIdTheScreenCloses() {
        assertTrue(open(CoinWidgetConfigurationActivity::class.java).isFinishing)
    }
}
