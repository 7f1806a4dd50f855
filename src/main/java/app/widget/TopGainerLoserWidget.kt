/*
 * Renders the top gainer/loser widget for one portfolio: a header with name, balance and percent
 * change, then sections for the best and worst performer. updateWidget loads the portfolio id and
 * cached WidgetData through WidgetPrefs and stops with no update when data is missing. It reads no
 * type setting and shows no coin list. The gainer and loser have their own layouts with a divider
 * between them, and a separate no-assets layout takes their place when both are missing.
 * Everything is set on a new RemoteViews and pushed in one updateAppWidget call.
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

object TopGainerLoserWidget {

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val portfolioId = WidgetPrefs.getWidgetPortfolioId(context, appWidgetId)
        // Returning here skips updateAppWidget, so the widget keeps what it last displayed.
        val data = WidgetPrefs.loadWidgetData(context, portfolioId) ?: return

        val views = RemoteViews(context.packageName, R.layout.top_gainer_loser_widget)

        val deepLinkIntent = IntentFactory.createPendingIntent(
            context, MainActivity::class.java, Uri.parse("coinfolio://message?type=portfolio&id=$portfolioId")
        )
        views.setOnClickPendingIntent(R.id.layout_root, deepLinkIntent)

        views.setTextViewText(R.id.textView_logo, data.character)
        views.setInt(R.id.frameLayout_logo, "setBackgroundResource", getCircleBackground(data))
        views.setTextViewText(R.id.textView_name, data.name)
        views.setTextViewText(R.id.textView_balance, data.balanceText)
        // The header shows only the percent change; this widget sets no money change or direction
        // arrow for the portfolio.
        views.setTextViewText(R.id.textView_change, data.percentChangeText)
        views.setTextColor(R.id.textView_change, ContextCompat.getColor(context, getChangeTextColor(data)))

        // The no-assets layout replaces both sections only when both are null; a single missing
        // side is handled per section below.
        if (data.gainer == null && data.loser == null) {
            views.setViewVisibility(R.id.layout_gainer, View.GONE)
            views.setViewVisibility(R.id.layout_loser, View.GONE)
            views.setViewVisibility(R.id.layout_noAssets, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.layout_noAssets, View.GONE)
            if (data.gainer != null) {
                views.setViewVisibility(R.id.layout_gainer, View.VISIBLE)
                views.setTextViewText(R.id.textView_gainerSymbol, data.gainer.symbol)
                views.setTextViewText(R.id.textView_gainerPercent, data.gainer.percentChangeText)
                views.setTextColor(R.id.textView_gainerPercent, ContextCompat.getColor(context, getChangeTextColor(data.gainer)))
                views.setTextViewText(R.id.textView_gainerMoney, data.gainer.moneyChangeText)
                views.setTextColor(R.id.textView_gainerMoney, ContextCompat.getColor(context, getChangeTextColor(data.gainer)))
                // When getChangeArrow returns null the image view is left with whatever the layout
                // defines, and its visibility is not changed.
                getChangeArrow(data.gainer)?.let { views.setImageViewResource(R.id.imageView_gainerChange, it) }
            } else {
                views.setViewVisibility(R.id.layout_gainer, View.GONE)
            }

            if (data.loser != null) {
                views.setViewVisibility(R.id.layout_loser, View.VISIBLE)
                views.setTextViewText(R.id.textView_loserSymbol, data.loser.symbol)
                views.setTextViewText(R.id.textView_loserPercent, data.loser.percentChangeText)
                views.setTextColor(R.id.textView_loserPercent, ContextCompat.getColor(context, getChangeTextColor(data.loser)))
                views.setTextViewText(R.id.textView_loserMoney, data.loser.moneyChangeText)
                views.setTextColor(R.id.textView_loserMoney, ContextCompat.getColor(context, getChangeTextColor(data.loser)))
                getChangeArrow(data.loser)?.let { views.setImageViewResource(R.id.imageView_loserChange, it) }
            } else {
                // A missing loser is INVISIBLE so its space stays reserved, while a missing gainer
                // above is GONE.
                views.setViewVisibility(R.id.layout_loser, View.INVISIBLE)
            }
        }

        // The divider appears only when both sides are present. Example: a gainer with a null
        // loser hides the divider, and so does the no-assets case.
        if (data.gainer == null || data.loser == null) {
            views.setViewVisibility(R.id.divider, View.GONE)
        } else {
            views.setViewVisibility(R.id.divider, View.VISIBLE)
        }

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
