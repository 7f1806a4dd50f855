/*
 * Builds the coin widget's configure screen as a composable function object that the activity can
 * hand to Compose. invoke forwards into Content, which draws the activity's coin list and marks
 * its bound coin id. A row tap runs select, which stores the pick, redraws the widget, sets the
 * result and finishes, in that order.
 */
package screen

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.widget.CoinWidgetUpdater
import app.widget.WidgetPrefs
import com.garsatia.portfolio.CoinData
import com.garsatia.portfolio.CoinWidgetConfigurationActivity
import com.garsatia.portfolio.R
import widget.AppBar
import widget.Message
import widget.PortfolioRowItem
import widget.Subtitle

/**
 * The coin widget's configure screen: the saved coins, the one bound to the widget marked. A pick
 * saves the coin for the widget, draws it and returns RESULT_OK.
 */
class ConfigurationScreen(
    private val activity: CoinWidgetConfigurationActivity,
    private val coins: List<CoinData>,
    private val darkMode: Boolean,
) : Function2<Composer, Int, Unit> {

    /**
     * Created once per screen, so every invoke forwards to the same composable lambda.
     */
    private val content: @Composable () -> Unit = { Content() }

    /**
     * The composable lambda is called with the caller's composer and change flags, which lets this
     * class serve as a (Composer, Int) -> Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    @Composable
    private fun Content() {
        Scaffold(
            topBar = { AppBar { activity.onBackPressed() } },
            backgroundColor = colorResource(if (darkMode) R.color.background else R.color.background_elevated),
        ) {
            Column(modifier = Modifier.padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
                Spacer(Modifier.height(40.dp))
                Subtitle(stringResource(R.string.coin))
                Spacer(Modifier.height(4.dp))
                Message(stringResource(R.string.select_the_coin))
                // The initial is the first character of the symbol, or empty for an empty symbol.
                // The colour is null, so the circle takes whatever colorFromName returns for null.
                // A row is marked when its id equals activity.coinId.
                coins.forEach { coin ->
                    PortfolioRowItem(coin.symbol.take(1), coin.name, null, activity.coinId == coin.id) { select(coin) }
                }
            }
        }
    }

    private fun select(coin: CoinData) {
        // The id must be stored first, because updateWidget reads it back and returns without
        // drawing when it is absent.
        WidgetPrefs.setWidgetPortfolioId(activity, activity.appWidgetId, coin.id)
        CoinWidgetUpdater.updateWidget(activity, AppWidgetManager.getInstance(activity), activity.appWidgetId)
        // The result intent carries the widget id, which the widget host expects together with
        // RESULT_OK from a configure activity.
        activity.setResult(
            Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId)
        )
        activity.finish()
    }
}
