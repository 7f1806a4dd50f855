/*
 * Robolectric tests for the small portfolio widget, its configure screen and the helpers that map
 * WidgetData to resources (getChangeArrow, getChangeBackground, getCircleBackground). Data enters
 * AppPrefs as Gson JSON and the binding goes into WidgetPrefs. The widget is drawn either by
 * clicking a portfolio row on the Compose screen or by calling onUpdate directly. What was drawn
 * is read from the shadow widget manager's views. The cases cover selection, styling by change
 * direction, colour fallback, fallback to another portfolio, empty data, deletion and a missing
 * widget id.
 */
package com.garsatia.portfolio

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.view.View
import app.widget.WidgetPrefs
import app.widget.getChangeArrow
import app.widget.getChangeBackground
import app.widget.getCircleBackground
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmallPortfolioWidgetTest {
    private fun place(): Int = newWidget(SmallPortfolioWidget::class.java, R.layout.small_portfolio_widget)

    @Test
    fun placingTheWidgetOnAPortfolioDrawsIt() {
        // p3 has an empty name and p4 a null name, and both should show "-" as their initial; only
        // p1 and p2 have data.
        save("portfolios", listOf(Portfolio("p1", "Main", "purple"), Portfolio("p2", "Savings", "green"), Portfolio("p3", ""), Portfolio("p4", null)))
        save("p1", widgetData("Main", 1))
        save("p2", widgetData("Savings", -1, color = "green"))
        val id = place()
        val screen = open(SmallPortfolioWidgetConfigureActivity::class.java, id)
        assertTrue(screen.texts().containsAll(listOf("Portfolio", "Select the portfolio", "Main", "Savings")))
        // A portfolio with an empty or no name gets "-" as its initial.
        assertEquals(2, screen.texts().count { it == "-" })
        screen.click("Savings")

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result intent must carry the widget id back to the host, or the placed widget is not
        // kept.
        assertEquals(id, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        val view = widgets.getViewFor(id)
        // widgetData builds the initial with name.take(1), so "Savings" gives "S".
        assertEquals("S", view.text(R.id.textView_logo))
        assertEquals("Savings", view.text(R.id.textView_name))
        assertEquals("Savings balance", view.text(R.id.textView_balance))
        assertEquals("-1%", view.text(R.id.textView_percentChange))
        // Direction -1 gives the money change the negative colour.
        assertEquals(colorOf(R.color.negative_text), view.color(R.id.textView_moneyChange))
        assertEquals("coinfolio://message?type=portfolio&id=p2", view.tap(R.id.layout_root))
        // Reopened, the screen marks the bound portfolio.
        assertTrue(open(SmallPortfolioWidgetConfigureActivity::class.java, id).isSelected("Savings"))
    }

    @Test
    fun changeDirectionSetsColourBackgroundAndArrow() {
        // The same id is redrawn on each pass, so a style left over from the previous pass would
        // fail the next one; the zero case in particular checks that the arrow is hidden again.
        val id = place()
        save("portfolios", listOf(Portfolio("p", "Main")))
        WidgetPrefs.setWidgetPortfolioId(app, id, "p")
        // 2 maps to positive with an up arrow, -2 to negative with a down arrow, and 0 to neutral
        // with no arrow, so that image view is GONE.
        for ((direction, colour, arrow) in listOf(
            Triple(2, R.color.positive_text, R.drawable.ic_arrow_up),
            Triple(-2, R.color.negative_text, R.drawable.ic_arrow_down),
            Triple(0, R.color.neutral_text, null),
        )) {
            val data = widgetData("Main", direction)
            save("p", data)
            SmallPortfolioWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
            val view = widgets.getViewFor(id)
            assertEquals(colorOf(colour), view.color(R.id.textView_percentChange))
            assertEquals(if (arrow == null) View.GONE else View.VISIBLE, view.shown(R.id.imageView_percentChangeDirection))
            // getChangeArrow returns null for direction 0.
            assertEquals(arrow, getChangeArrow(data))
            assertEquals(
                when { direction > 0 -> R.drawable.percent_change_background_positive; direction < 0 -> R.drawable.percent_change_background_negative; else -> R.drawable.percent_change_background_neutral },
                getChangeBackground(data),
            )
        }
    }

    @Test
    fun unknownOrMissingColourNamesGiveCyan() {
        // An unknown name and a null name both give the cyan circle and the same colour as "cyan",
        // while a known name such as orange keeps its own drawable.
        for (name in listOf("magenta", null)) {
            assertEquals(R.drawable.circle_background_cyan, getCircleBackground(widgetData("Main", 0, color = name)))
            assertEquals(WidgetPrefs.colorFromName("cyan"), WidgetPrefs.colorFromName(name))
        }
        assertEquals(R.drawable.circle_background_orange, getCircleBackground(widgetData("Main", 0, color = "orange")))
    }

    @Test
    fun aPortfolioWithoutDataFallsBackToTheLastPortfolio() {
        save("portfolios", listOf(Portfolio("p1", "Main"), Portfolio("p2", "Savings")))
        save("p1", widgetData("Main", 1))
        save("p2", widgetData("Savings", 1))
        val id = place()
        // "deleted" has no data key, so the update is expected to draw the last portfolio in the
        // list, Savings.
        WidgetPrefs.setWidgetPortfolioId(app, id, "deleted")
        SmallPortfolioWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
        assertEquals("Savings", widgets.getViewFor(id).text(R.id.textView_name))
    }

    @Test
    fun withNoDataNothingIsDrawn() {
        val id = place()
        // Neither p1's data nor a portfolio list is saved, so the name view stays empty.
        WidgetPrefs.setWidgetPortfolioId(app, id, "p1")
        SmallPortfolioWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(id))
        assertEquals("", widgets.getViewFor(id).text(R.id.textView_name))
    }

    @Test
    fun removingTheWidgetClearsItsPortfolio() {
        val id = place()
        WidgetPrefs.setWidgetPortfolioId(app, id, "p1")
        SmallPortfolioWidget().onDeleted(app, intArrayOf(id))
        assertNull(WidgetPrefs.getWidgetPortfolioId(app, id))
    }

    @Test
    fun withoutAWidgetIdTheScreenCloses() {
        // Without EXTRA_APPWIDGET_ID the screen finishes at once with RESULT_CANCELED.
        val screen = open(SmallPortfolioWidgetConfigureActivity::class.java)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
