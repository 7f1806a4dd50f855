/*
 * Robolectric tests for the top gainer/loser widget. One test places the widget through its
 * configure screen; the other redraws a single widget id with data that has a gainer, a loser,
 * both or neither. Data and binding go in as in the other widget tests, through AppPrefs JSON and
 * WidgetPrefs. The drawn views come back from the shadow widget manager.
 */
package com.garsatia.portfolio

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.view.View
import app.widget.WidgetPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopGainerLoserWidgetTest {
    private fun place(): Int = newWidget(TopGainerLoserWidget::class.java, R.layout.top_gainer_loser_widget)

    @Test
    fun placingTheWidgetDrawsTheGainerAndTheLoser() {
        // p2 has a null name and no data, so its initial should show as "-".
        save("portfolios", listOf(Portfolio("p1", "Main", "blue"), Portfolio("p2", null)))
        save("p1", widgetData("Main", 3, gainer = change("SOL", 15), loser = change("ETH", -24)))
        val id = place()
        val screen = open(TopGainerLoserWidgetConfigureActivity::class.java, id)
        // Each portfolio row on the picker shows its initial and the symbols of its gainer and
        // loser.
        assertTrue(screen.texts().containsAll(listOf("M", "-", "Main", "SOL", "ETH")))
        screen.click("Main")

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val view = widgets.getViewFor(id)
        assertEquals("Main balance", view.text(R.id.textView_balance))
        assertEquals("3%", view.text(R.id.textView_change))
        assertEquals("SOL", view.text(R.id.textView_gainerSymbol))
        // Gainer money uses the positive colour, and loser percent the negative colour.
        assertEquals(colorOf(R.color.positive_text), view.color(R.id.textView_gainerMoney))
        assertEquals("ETH", view.text(R.id.textView_loserSymbol))
        assertEquals("-24%", view.text(R.id.textView_loserPercent))
        assertEquals(colorOf(R.color.negative_text), view.color(R.id.textView_loserPercent))
        // With both blocks present the divider shows and the empty view is hidden.
        assertEquals(View.VISIBLE, view.shown(R.id.divider))
        assertEquals(View.GONE, view.shown(R.id.layout_noAssets))
        assertEquals("coinfolio://message?type=portfolio&id=p1", view.tap(R.id.layout_root))
    }

    @Test
    fun aMissingBlockCollapsesOrKeepsItsSpace() {
        // One widget, redrawn on the same views as a host does: each update sets every block again.
        val id = place()
        WidgetPrefs.setWidgetPortfolioId(app, id, "p")
        // gainer, loser -> gainer block, loser block, divider, no-assets view
        for ((data, shown) in listOf(
            widgetData("Main", 1, gainer = change("SOL", 1)) to listOf(View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE),
            widgetData("Main", 1, loser = change("ETH", -1)) to listOf(View.GONE, View.VISIBLE, View.GONE, View.GONE),
            widgetData("Main", 1) to listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE),
            widgetData("Main", 1, change("SOL", 1), change("ETH", -1)) to listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE),
        )) {
            save("p", data)
            TopGainerLoserWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
            val view = widgets.getViewFor(id)
            // A missing loser keeps its space (INVISIBLE), while a missing gainer collapses
            // (GONE). The divider shows only with both blocks, and the no-assets view only with
            // neither.
            assertEquals(shown, listOf(R.id.layout_gainer, R.id.layout_loser, R.id.divider, R.id.layout_noAssets).map { view.shown(it) })
        }
    }
}
