/*
 * Renders a medium home-screen widget for one portfolio: a header with name, balance and change
 * figures, then either a gainer/loser pair or up to three coin rows. updateWidget reads the
 * widget's type and portfolio id from WidgetPrefs, loads the cached WidgetData for that portfolio,
 * fills a new RemoteViews and hands it to AppWidgetManager. The lower section is chosen by type
 * and by whether there is anything to show, and control goes to bindGainerLoser, bindCoins or
 * showEmptyState. Each of these sets the visibility of every row it touches, because one layout
 * serves both modes. All values arrive already formatted in WidgetData.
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
import com.garsatia.portfolio.WidgetData
import deeplink.IntentFactory

object MediumGainerLoserWidget {

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // The type only selects the lower section; any value other than "gainer" falls through to
        // the coin list.
        val widgetType = WidgetPrefs.getWidgetType(context, appWidgetId)
        val portfolioId = WidgetPrefs.getWidgetPortfolioId(context, appWidgetId)
        // With no cached data for the portfolio the method returns before updateAppWidget, so the
        // widget keeps whatever it last displayed.
        val data = WidgetPrefs.loadWidgetData(context, portfolioId) ?: return

        // A new RemoteViews is built on every update, so every value and visibility the layout
        // needs must be set below.
        val views = RemoteViews(context.packageName, R.layout.medium_gainer_loser_widget)

        // Portfolio header
        val deepLinkIntent = IntentFactory.createPendingIntent(
            context, MainActivity::class.java, Uri.parse("coinfolio://message?type=portfolio&id=$portfolioId")
        )
        // The click target is the root layout, so a tap anywhere opens MainActivity with a deep
        // link carrying this portfolio's id.
        views.setOnClickPendingIntent(R.id.layout_root, deepLinkIntent)

        views.setTextViewText(R.id.textView_logo, data.character)
        // RemoteViews has no direct background setter, so setBackgroundResource is invoked by name
        // with the drawable resource id from getCircleBackground.
        views.setInt(R.id.frameLayout_logo, "setBackgroundResource", getCircleBackground(data))
        views.setTextViewText(R.id.textView_name, data.name)
        views.setTextViewText(R.id.textView_balance, data.balanceText)
        views.setInt(R.id.linearLayout_changePercent, "setBackgroundResource", getChangeBackground(data))
        views.setTextViewText(R.id.textView_percentChange, data.percentChangeText)
        // Percent and money change share one color resource from getChangeTextColor;
        // ContextCompat.getColor turns it into a color value, which is what setTextColor takes.
        views.setTextColor(R.id.textView_percentChange, ContextCompat.getColor(context, getChangeTextColor(data)))
        views.setTextViewText(R.id.textView_moneyChange, data.moneyChangeText)
        views.setTextColor(R.id.textView_moneyChange, ContextCompat.getColor(context, getChangeTextColor(data)))

        // When getChangeArrow returns null the direction icon is hidden with GONE, so it takes no
        // space next to the percent text.
        val arrow = getChangeArrow(data)
        if (arrow != null) {
            views.setImageViewResource(R.id.imageView_percentChangeDirection, arrow)
            views.setViewVisibility(R.id.imageView_percentChangeDirection, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.imageView_percentChangeDirection, View.GONE)
        }

        // Gainer, loser or coins
        if (widgetType == "gainer") {
            // The empty state is shown only when both are missing; with just one present,
            // bindGainerLoser still runs and hides the missing row itself.
            if (data.gainer == null && data.loser == null) {
                showEmptyState(views)
            } else {
                bindGainerLoser(views, data, context)
            }
        } else {
            // An empty list shows the empty state, while a list of one or two coins still goes to
            // bindCoins.
            if (data.coins.isEmpty()) {
                showEmptyState(views)
            } else {
                bindCoins(views, data, context)
            }
        }

        // Nothing reaches the home screen until this call; the calls above only record operations
        // on the RemoteViews.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Puts the gainer in row 1 and the loser in row 2 and hides row 3. The title, rows and arrows
     * get their visibility set first, since this layout is shared with coin mode and each mode
     * shows a different set.
     */
    @JvmStatic
    fun bindGainerLoser(views: RemoteViews, portfolioData: WidgetData, context: Context) {
        views.setViewVisibility(R.id.textView_noAssets, View.GONE)
        views.setViewVisibility(R.id.textView_title, View.VISIBLE)
        views.setViewVisibility(R.id.item_1, View.VISIBLE)
        views.setViewVisibility(R.id.item_2, View.VISIBLE)
        views.setViewVisibility(R.id.item_3, View.GONE)
        views.setViewVisibility(R.id.imageView_change1, View.VISIBLE)
        views.setViewVisibility(R.id.imageView_change2, View.VISIBLE)

        if (portfolioData.gainer != null) {
            views.setTextViewText(R.id.textView_name_item1, portfolioData.gainer.symbol)
            views.setTextColor(R.id.textView_name_item1, ContextCompat.getColor(context, getChangeTextColor(portfolioData.gainer)))
            // setViewVisibility returns Unit, not null, so the elvis branch runs only when
            // getChangeArrow returns null, and then hides the icon.
            getChangeArrow(portfolioData.gainer)?.let { views.setImageViewResource(R.id.imageView_change1, it); views.setViewVisibility(R.id.imageView_change1, View.VISIBLE) } ?: views.setViewVisibility(R.id.imageView_change1, View.GONE)
            views.setTextViewText(R.id.textView_price_item1, portfolioData.gainer.moneyChangeText)
            views.setInt(R.id.linearLayout_changePercent_item1, "setBackgroundResource", getChangeBackground(portfolioData.gainer))
            views.setTextViewText(R.id.textView_percentChange_item1, portfolioData.gainer.percentChangeText)
            views.setTextColor(R.id.textView_percentChange_item1, ContextCompat.getColor(context, getChangeTextColor(portfolioData.gainer)))
        } else {
            // GONE removes row 1 from the layout entirely, unlike the INVISIBLE used for a missing
            // loser below.
            views.setViewVisibility(R.id.item_1, View.GONE)
        }

        if (portfolioData.loser != null) {
            views.setTextViewText(R.id.textView_name_item2, portfolioData.loser.symbol)
            views.setTextColor(R.id.textView_name_item2, ContextCompat.getColor(context, getChangeTextColor(portfolioData.loser)))
            // The let branch here only sets the image; the icon's visibility relies on
            // imageView_change2 having been made VISIBLE at the top of this method.
            getChangeArrow(portfolioData.loser)?.let { views.setImageViewResource(R.id.imageView_change2, it) } ?: views.setViewVisibility(R.id.imageView_change2, View.GONE)
            views.setTextViewText(R.id.textView_price_item2, portfolioData.loser.moneyChangeText)
            views.setInt(R.id.linearLayout_changePercent_item2, "setBackgroundResource", getChangeBackground(portfolioData.loser))
            views.setTextViewText(R.id.textView_percentChange_item2, portfolioData.loser.percentChangeText)
            views.setTextColor(R.id.textView_percentChange_item2, ContextCompat.getColor(context, getChangeTextColor(portfolioData.loser)))
        } else {
            // INVISIBLE keeps row 2's space reserved in the layout, unlike GONE.
            views.setViewVisibility(R.id.item_2, View.INVISIBLE)
        }
    }

    /**
     * Fills up to three rows from the first three entries of coins, in list order, with the title
     * and all arrows hidden. Names use the plain text color rather than a change color, unlike
     * gainer mode.
     */
    @JvmStatic
    fun bindCoins(views: RemoteViews, portfolioData: WidgetData, context: Context) {
        views.setViewVisibility(R.id.textView_noAssets, View.GONE)
        views.setViewVisibility(R.id.textView_title, View.GONE)
        views.setViewVisibility(R.id.item_1, View.VISIBLE)
        views.setViewVisibility(R.id.item_2, View.VISIBLE)
        views.setViewVisibility(R.id.item_3, View.VISIBLE)
        views.setViewVisibility(R.id.imageView_change1, View.GONE)
        views.setViewVisibility(R.id.imageView_change2, View.GONE)
        views.setViewVisibility(R.id.imageView_change3, View.GONE)

        views.setTextColor(R.id.textView_name_item1, ContextCompat.getColor(context, R.color.text_color))
        views.setTextColor(R.id.textView_name_item2, ContextCompat.getColor(context, R.color.text_color))
        views.setTextColor(R.id.textView_name_item3, ContextCompat.getColor(context, R.color.text_color))

        val coin0 = portfolioData.coins.firstOrNull()
        // Indexing is guarded by size, so later rows stay null for short lists. Example: two coins
        // give coin0 and coin1 with coin2 null, and row 3 is hidden below; entries past index 2
        // are never shown.
        val coin1 = if (portfolioData.coins.size > 1) portfolioData.coins[1] else null
        val coin2 = if (portfolioData.coins.size > 2) portfolioData.coins[2] else null

        if (coin0 != null) {
            views.setTextViewText(R.id.textView_name_item1, coin0.symbol)
            views.setTextViewText(R.id.textView_price_item1, coin0.moneyChangeText)
            views.setInt(R.id.linearLayout_changePercent_item1, "setBackgroundResource", getChangeBackground(coin0))
            views.setTextViewText(R.id.textView_percentChange_item1, coin0.percentChangeText)
            views.setTextColor(R.id.textView_percentChange_item1, ContextCompat.getColor(context, getChangeTextColor(coin0)))
        }
        if (coin1 != null) {
            views.setTextViewText(R.id.textView_name_item2, coin1.symbol)
            views.setTextViewText(R.id.textView_price_item2, coin1.moneyChangeText)
            views.setInt(R.id.linearLayout_changePercent_item2, "setBackgroundResource", getChangeBackground(coin1))
            views.setTextViewText(R.id.textView_percentChange_item2, coin1.percentChangeText)
            views.setTextColor(R.id.textView_percentChange_item2, ContextCompat.getColor(context, getChangeTextColor(coin1)))
        } else {
            // A missing second row is INVISIBLE to keep its space, while a missing third row is
            // GONE. Example: one coin shows row 1, leaves row 2's slot empty and drops row 3.
            views.setViewVisibility(R.id.item_2, View.INVISIBLE)
        }
        if (coin2 != null) {
            views.setTextViewText(R.id.textView_name_item3, coin2.symbol)
            views.setTextViewText(R.id.textView_price_item3, coin2.moneyChangeText)
            views.setInt(R.id.linearLayout_changePercent_item3, "setBackgroundResource", getChangeBackground(coin2))
            views.setTextViewText(R.id.textView_percentChange_item3, coin2.percentChangeText)
            views.setTextColor(R.id.textView_percentChange_item3, ContextCompat.getColor(context, getChangeTextColor(coin2)))
        } else {
            views.setViewVisibility(R.id.item_3, View.GONE)
        }
    }

    /**
     * Hides all three rows and the title and shows the no-assets text; the header already set in
     * updateWidget is left as it is.
     */
    @JvmStatic
    fun showEmptyState(views: RemoteViews) {
        views.setViewVisibility(R.id.item_1, View.GONE)
        views.setViewVisibility(R.id.item_2, View.GONE)
        views.setViewVisibility(R.id.item_3, View.GONE)
        views.setViewVisibility(R.id.textView_title, View.GONE)
        views.setViewVisibility(R.id.textView_noAssets, View.VISIBLE)
    }
}
