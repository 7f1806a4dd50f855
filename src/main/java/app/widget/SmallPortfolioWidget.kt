/*
 * Renders the small portfolio widget, which shows only a header: logo text and background, name,
 * balance, and percent and money change with a direction arrow. updateWidget reads the portfolio
 * id bound to the widget, loads its cached WidgetData, and returns without updating when there is
 * none. A tap anywhere opens MainActivity through a portfolio deep link. The filled RemoteViews is
 * pushed with a single updateAppWidget call.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.garsatia.portfolio.MainActivity
import com.garsatia.portfolio.R
import deeplink.IntentFactory

object SmallPortfolioWidget {

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val portfolioId = WidgetPrefs.getWidgetPortfolioId(context, appWidgetId)
        // No cached data means no updateAppWidget call, so the widget keeps its previous content.
        val data = WidgetPrefs.loadWidgetData(context, portfolioId) ?: return

        val views = RemoteViews(context.packageName, R.layout.small_portfolio_widget)

        val deepLinkIntent = IntentFactory.createPendingIntent(
            context, MainActivity::class.java, Uri.parse("coinfolio://message?type=portfolio&id=$portfolioId")
        )
        views.setOnClickPendingIntent(R.id.layout_root, deepLinkIntent)

        views.setTextViewText(R.id.textView_logo, data.character)
        views.setInt(R.id.frameLayout_logo, "setBackgroundResource", getCircleBackground(data))
        views.setTextViewText(R.id.textView_name, data.name)
        views.setTextViewText(R.id.textView_balance, data.balanceText)
        views.setInt(R.id.linearLayout_changePercent, "setBackgroundResource", getChangeBackground(data))
        views.setTextViewText(R.id.textView_percentChange, data.percentChangeText)
        views.setTextColor(R.id.textView_percentChange, ContextCompat.getColor(context, getChangeTextColor(data)))
        views.setTextViewText(R.id.textView_moneyChange, data.moneyChangeText)
        views.setTextColor(R.id.textView_moneyChange, ContextCompat.getColor(context, getChangeTextColor(data)))

        val arrow = getChangeArrow(data)
        // A null arrow hides the icon with GONE, so no icon appears when getChangeArrow has none
        // to give.
        if (arrow != null) {
            views.setImageViewResource(R.id.imageView_percentChangeDirection, arrow)
            views.setViewVisibility(R.id.imageView_percentChangeDirection, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.imageView_percentChangeDirection, View.GONE)
        }

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
