/*
 * Configuration screen for a newly placed small portfolio widget. It reads the widget id from the
 * launching intent and lists the saved portfolios, marking the one already bound. A tap stores the
 * chosen portfolio for that widget, redraws the widget and returns success. Until a portfolio is
 * picked, the result stays canceled.
 */
package com.garsatia.portfolio

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import widget.AppBar
import widget.Message
import widget.PortfolioRowItem
import app.widget.SmallPortfolioWidgetConfigSingletons
import widget.Subtitle
import widget.WidgetBackground
import app.widget.WidgetPrefs

class SmallPortfolioWidgetConfigureActivity : ComponentActivity() {

    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads the intent extras, and selectPortfolio
     * writes under whatever value it holds.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * The portfolio id is saved before updateWidget runs, so the redraw happens after the new
     * binding is stored. RESULT_OK carries the widget id and is set before finish so that the host
     * keeps the widget.
     */
    fun selectPortfolio(id: String) {
        WidgetPrefs.setWidgetPortfolioId(this, appWidgetId, id)
        val manager = AppWidgetManager.getInstance(this)
        app.widget.SmallPortfolioWidget.updateWidget(this, manager, appWidgetId)

        setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so that backing out or an early finish reports a canceled setup; the app
        // widget host then drops the unconfigured widget.
        setResult(RESULT_CANCELED)

        intent.extras?.let {
            appWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // Without a widget id there is nothing to bind, so the activity closes with the canceled
        // result.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Read once; each row below compares its portfolio id with this value to decide whether it
        // is shown as selected.
        val currentSelectedId = WidgetPrefs.getWidgetPortfolioId(this, appWidgetId)

        setContent {
            Scaffold(
                topBar = {
                    AppBar(onBack = { onBackPressed() })
                },
                backgroundColor = colorResource(R.color.background),
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .verticalScroll(ScrollState(0)),
                ) {
                    Spacer(Modifier.height(40.dp))
                    WidgetBackground(SmallPortfolioWidgetConfigSingletons.content)
                    Spacer(Modifier.height(40.dp))
                    Subtitle(stringResource(R.string.portfolio))
                    Spacer(Modifier.height(4.dp))
                    Message(stringResource(R.string.select_the_portfolio))

                    // Loaded inside the composable, so the list is read again whenever this
                    // content recomposes.
                    val portfolios = WidgetPrefs.loadPortfolios(this@SmallPortfolioWidgetConfigureActivity)
                    // One row per portfolio; the one bound to this widget is marked selected
                    portfolios.forEach { portfolio ->
                        PortfolioRowItem(
                            character = portfolio.name?.firstOrNull()?.toString() ?: "-",
                            name = portfolio.name,
                            color = portfolio.color,
                            isSelected = currentSelectedId == portfolio.id,
                            onClick = { selectPortfolio(portfolio.id) },
                        )
                    }
                }
            }
        }
    }
}
