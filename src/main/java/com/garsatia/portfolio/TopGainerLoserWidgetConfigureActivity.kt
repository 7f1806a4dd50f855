/*
 * Lets the user choose which saved portfolio a placed home-screen widget shows, acting as the
 * widget host's configuration step. onCreate reads the widget id from the launching intent, leaves
 * the result as canceled, and renders a scrolling list of portfolios loaded from WidgetPrefs with
 * the stored one marked. Tapping a row calls selectPortfolio, which stores the choice, redraws the
 * widget and returns OK with the id before closing. appWidgetId is set only in onCreate and must
 * hold a valid id before selectPortfolio runs.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import widget.AppBar
import widget.Message
import widget.PortfolioRowItem
import widget.Subtitle
import app.widget.TopGainerLoserWidget
import app.widget.TopGainerLoserWidgetConfigSingletons
import widget.WidgetBackground
import app.widget.WidgetPrefs

/**
 * The configuration screen for the [TopGainerLoserWidget] widget.
 */
class TopGainerLoserWidgetConfigureActivity : ComponentActivity() {
    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads the intent extra; selectPortfolio uses it
     * both as the storage key and in the result.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        // Find the widget id from the intent.
        intent.extras?.let {
            appWidgetId = it.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // If this activity was started with an intent without an app widget ID, finish.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Read once before composition, so the highlighted row shows the choice stored at launch
        // and is not refreshed afterwards.
        val selectedPortfolioId =
            WidgetPrefs.getWidgetPortfolioId(this, appWidgetId)
        setContent {
            Scaffold(
                topBar = {
                    AppBar {
                        // Goes through normal back handling, so the activity closes with the
                        // CANCELED result set above and the host drops the widget.
                        onBackPressed()
                    }
                }, backgroundColor = colorResource(id = R.color.background)
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .verticalScroll(ScrollState(0))
                ) {
                    Spacer(modifier = Modifier.height(40.dp))

                    WidgetBackground(TopGainerLoserWidgetConfigSingletons.content)

                    Spacer(modifier = Modifier.height(40.dp))

                    Subtitle(stringResource(id = R.string.portfolio))

                    Spacer(modifier = Modifier.height(4.dp))

                    Message(stringResource(id = R.string.select_the_portfolio))

                    // Loaded inside the composable lambda, so the load runs again on each
                    // recomposition of this column.
                    val portfolios = WidgetPrefs.loadPortfolios(this@TopGainerLoserWidgetConfigureActivity)
                    portfolios.map { portfolio ->
                        val character = portfolio.name?.firstOrNull()?.toString() ?: "-"

                        // Each row passes its own portfolio id to selectPortfolio, so a single tap
                        // both saves the choice and closes the screen.
                        PortfolioRowItem(
                            character = character,
                            name = portfolio.name,
                            color = portfolio.color,
                            isSelected = selectedPortfolioId == portfolio.id,
                            onClick = {
                                selectPortfolio(portfolio.id)
                            })
                    }
                }
            }
        }
    }

    fun selectPortfolio(id: String) {
        // save
        WidgetPrefs.setWidgetPortfolioId(this@TopGainerLoserWidgetConfigureActivity, appWidgetId, id)

        // send result
        val appWidgetManager = AppWidgetManager.getInstance(this@TopGainerLoserWidgetConfigureActivity)
        // Draws the widget with the new selection before the activity returns to the host.
        TopGainerLoserWidget.updateWidget(
            this@TopGainerLoserWidgetConfigureActivity, appWidgetManager, appWidgetId
        )
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Replaces the CANCELED result from onCreate; the host reads the widget id from this
        // intent to complete placement.
        setResult(RESULT_OK, resultValue)
        finish()
    }
}
