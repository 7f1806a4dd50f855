/*
 * Robolectric tests for the medium portfolio widget and its configuration screen. Each test places
 * a widget through the shadow AppWidgetManager and binds it in WidgetPrefs to a portfolio id and a
 * view type, "gainer" or "top". It writes that portfolio's data into AppPrefs as JSON, then either
 * clicks the Compose screen or calls onUpdate directly. The drawn RemoteViews are then read back
 * through getViewFor. Bindings and data must be in place before onUpdate runs, because the update
 * reads them to choose what to draw.
 */
package com.garsatia.portfolio

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.view.View
import app.widget.WidgetPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediumPortfolioWidgetTest {
    /**
     * Every visibility list below is compared position by position against these five ids: the
     * three item rows, then the title, then the empty-state text.
     */
    private val rows = listOf(R.id.item_1, R.id.item_2, R.id.item_3, R.id.textView_title, R.id.textView_noAssets)

    /**
     * Each call creates a new widget id, so two draws in one test never share bindings or views.
     */
    private fun place(): Int = newWidget(MediumPortfolioWidget::class.java, R.layout.medium_gainer_loser_widget)

    /** Draws [data] in a new widget of the given view and returns what each row shows. */
    private fun draw(type: String, data: WidgetData): View {
        // A fresh id per call means the second draw in a test reads its own views, not views left
        // by the first.
        val id = place()
        // The portfolio id and the type are stored before the update, which reads them to pick the
        // data key "p" and the layout mode.
        WidgetPrefs.setWidgetPortfolioId(app, id, "p")
        WidgetPrefs.setWidgetType(app, id, type)
        save("p", data)
        MediumPortfolioWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
        return widgets.getViewFor(id)
    }

    @Test
    fun placingTheWidgetInCoinsViewDrawsTheFirstCoins() {
        // The screen lists portfolios from the "portfolios" key, and p1's data sits under its own
        // id as key.
        save("portfolios", listOf(Portfolio("p1", "Main")))
        // Four coins are saved, but the asserts expect only the first three, in saved order, with
        // ETH's -1 drawn in the negative colour.
        save("p1", widgetData("Main", 1, coins = listOf(change("BTC", 1), change("ETH", -1), change("SOL", 0), change("ADA", 1))))
        val id = place()
        val screen = open(MediumPortfolioConfigurationActivity::class.java, id)
        // Gainer / Loser starts selected before any choice is made.
        assertTrue(screen.isSelected("Gainer / Loser"))
        screen.click("Coins")
        // Picking a view writes "top" at once but leaves the result cancelled, so only picking a
        // portfolio completes the setup.
        assertEquals("top", WidgetPrefs.getWidgetType(app, id))
        assertTrue(screen.isSelected("Coins"))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        screen.click("Main")

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        val view = widgets.getViewFor(id)
        assertEquals("Main", view.text(R.id.textView_name))
        assertEquals(listOf("BTC", "ETH", "SOL"), listOf(R.id.textView_name_item1, R.id.textView_name_item2, R.id.textView_name_item3).map { view.text(it) })
        assertEquals("-1%", view.text(R.id.textView_percentChange_item2))
        assertEquals(colorOf(R.color.negative_text), view.color(R.id.textView_percentChange_item2))
        // With three coins all three rows show, and in this mode the title and the no-assets text
        // are both GONE.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), rows.map { view.shown(it) })
        // Tapping the root starts an activity with the portfolio deep link carrying id p1.
        assertEquals("coinfolio://message?type=portfolio&id=p1", view.tap(R.id.layout_root))
    }

    @Test
    fun gainerViewShowsTheGainerAndTheLoser() {
        // The gainer goes in row 1 in the positive colour and the loser in row 2, row 3 is GONE
        // and the title shows.
        var view = draw("gainer", widgetData("Main", 1, gainer = change("SOL", 5), loser = change("ETH", -5)))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), rows.map { view.shown(it) })
        assertEquals("SOL", view.text(R.id.textView_name_item1))
        assertEquals(colorOf(R.color.positive_text), view.color(R.id.textView_name_item1))
        assertEquals("ETH", view.text(R.id.textView_name_item2))
        // Without a loser, row 2 is INVISIBLE and keeps its space, rather than GONE.
        view = draw("gainer", widgetData("Main", 1, gainer = change("SOL", 5)))
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.GONE, View.VISIBLE, View.GONE), rows.map { view.shown(it) })
    }

    @Test
    fun coinsViewHidesTheRowsItHasNoCoinFor() {
        // With one coin, row 2 is INVISIBLE and row 3 GONE; coin names here use the plain text
        // colour, not a change colour.
        var view = draw("top", widgetData("Main", 1, coins = listOf(change("BTC", 1))))
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE, View.GONE), rows.map { view.shown(it) })
        assertEquals(colorOf(R.color.text_color), view.color(R.id.textView_name_item1))
        view = draw("top", widgetData("Main", 1, coins = listOf(change("BTC", 1), change("ETH", 1), change("SOL", 1))))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), rows.map { view.shown(it) })
    }

    @Test
    fun eachViewShowsTheEmptyStateWithNothingToShow() {
        // Both modes show the same empty state when gainer is null and the coin list is empty
        // (loser defaults to null as well).
        for (type in listOf("gainer", "top")) {
            val view = draw(type, widgetData("Main", 1, gainer = null, coins = emptyList()))
            assertEquals(View.VISIBLE, view.shown(R.id.textView_noAssets))
            // The title is checked too, so in gainer mode it hides along with the rows.
            assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE), listOf(R.id.item_1, R.id.item_2, R.id.item_3, R.id.textView_title).map { view.shown(it) })
        }
    }

    @Test
    fun aViewChangeRedrawsOnlyOnceAPortfolioIsBound() {
        // Data exists under "p", but the widget is not yet bound to it.
        save("p", widgetData("Main", 1, gainer = change("SOL", 5), coins = listOf(change("BTC", 1))))
        val id = place()
        val screen = open(MediumPortfolioConfigurationActivity::class.java, id)
        screen.click("Coins")
        // Changing the view on an unbound widget draws no portfolio name.
        assertEquals("", widgets.getViewFor(id).text(R.id.textView_name))
        // Binding straight through WidgetPrefs, without the portfolio list, is enough for the next
        // view change to redraw and finish with RESULT_OK.
        WidgetPrefs.setWidgetPortfolioId(app, id, "p")
        screen.click("Gainer / Loser")
        assertEquals("gainer", WidgetPrefs.getWidgetType(app, id))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("SOL", widgets.getViewFor(id).text(R.id.textView_name_item1))
    }

    @Test
    fun removingTheWidgetClearsItsPortfolio() {
        val id = place()
        WidgetPrefs.setWidgetPortfolioId(app, id, "p")
        // onDeleted removes the binding, so the lookup afterwards returns null.
        MediumPortfolioWidget().onDeleted(app, intArrayOf(id))
        assertNull(WidgetPrefs.getWidgetPortfolioId(app, id))
    }
}
