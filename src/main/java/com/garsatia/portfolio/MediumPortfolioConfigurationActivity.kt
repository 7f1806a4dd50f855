/*
 * Lets the user set up one home-screen widget by choosing between a "gainer" and a "top" view and
 * picking which stored portfolio it shows. onCreate reads the widget id from the intent, closes at
 * once if it is missing, then builds a Compose screen from values held in WidgetPrefs. Changing
 * the view type saves it through applyGainer, and redraws the widget only once a portfolio is
 * already stored. Tapping a portfolio row saves it, redraws the widget, reports success and
 * closes. Every stored value is keyed by appWidgetId.
 */
package com.garsatia.portfolio

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import widget.AppBar
import app.widget.MediumGainerLoserWidget
import widget.MediumPortfolioExample
import widget.Message
import widget.PortfolioRowItem
import widget.Subtitle
import widget.TypeSelector
import widget.WidgetBackground
import app.widget.WidgetPrefs

class MediumPortfolioConfigurationActivity : ComponentActivity() {

    /**
     * Stays INVALID when the intent carries no id, and onCreate then closes the screen.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Assigned in onCreate before setContent; the preview and TypeSelector read it, so changing it
     * recomposes them.
     */
    private lateinit var isGainer: MutableState<Boolean>

    private fun applyGainer(gainer: Boolean) {
        isGainer.value = gainer
        WidgetPrefs.setWidgetType(this, appWidgetId, if (gainer) "gainer" else "top")
        // With no portfolio stored yet, the type is saved but the widget is not redrawn and the
        // result stays RESULT_CANCELED.
        WidgetPrefs.getWidgetPortfolioId(this, appWidgetId) ?: return

        val appWidgetManager = AppWidgetManager.getInstance(this)
        MediumGainerLoserWidget.updateWidget(this, appWidgetManager, appWidgetId)

        val resultValue = Intent()
        resultValue.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            appWidgetId
        )
        // The result becomes OK, but the screen stays open so a different portfolio can still be
        // picked.
        setResult(RESULT_OK, resultValue)
    }

    fun selectPortfolio(id: String) {
        WidgetPrefs.setWidgetPortfolioId(this, appWidgetId, id)
        val appWidgetManager = AppWidgetManager.getInstance(this)
        MediumGainerLoserWidget.updateWidget(this, appWidgetManager, appWidgetId)

        val resultValue = Intent()
        resultValue.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            appWidgetId
        )
        setResult(RESULT_OK, resultValue)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so that leaving by back or by an invalid id reports cancellation to the
        // caller.
        setResult(RESULT_CANCELED)

        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Read once; this decides which row is shown as selected.
        val selectedId = WidgetPrefs.getWidgetPortfolioId(this, appWidgetId)
        // Any stored type other than "gainer", or no type at all, starts in the "top" view.
        isGainer = mutableStateOf(
            WidgetPrefs.getWidgetType(this, appWidgetId) == "gainer"
        )

        setContent {
            Scaffold(
                topBar = {
                    AppBar(onBack = { onBackPressed() })
                },
                backgroundColor = colorResource(R.color.background),
                content = {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Spacer(modifier = Modifier.height(40.dp))
                        WidgetBackground {
                            MediumPortfolioExample(isGainer.value)
                        }
                        Spacer(modifier = Modifier.height(40.dp))
                        Subtitle(stringResource(R.string.widget_view))
                        Spacer(modifier = Modifier.height(18.dp))
                        TypeSelector(
                            isGainer.value,
                            { applyGainer(it) }
                        )
                        Spacer(modifier = Modifier.height(40.dp))
                        Subtitle(stringResource(R.string.portfolio))
                        Spacer(modifier = Modifier.height(4.dp))
                        Message(stringResource(R.string.select_the_portfolio))

                        // Each stored portfolio adds one row; the list returned by map is not
                        // used.
                        WidgetPrefs.loadPortfolios(this@MediumPortfolioConfigurationActivity).map {

                            // Badge letter is the name's first character, e.g. "Savings" gives
                            // "S"; a null or empty name gives "-".
                            PortfolioRowItem(
                                it.name?.firstOrNull()?.toString() ?: "-",
                                it.name,
                                it.color,
                                selectedId == it.id
                            ) {
                                selectPortfolio(it.id)
                            }
                        }
                    }
                }
            )
        }
    }
}
