package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.AppWidgetTarget
import com.garsatia.portfolio.R

/**
 * Coin widget: the bound coin drawn as one market row, with the day and month changes.
 */
object CoinWidgetUpdater {

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // The picked coin id is kept under the widget's "appwidget_<id>" key. With no coin or no
        // stored data for it the widget keeps what it showed last.
        val coinId = WidgetPrefs.getWidgetPortfolioId(context, appWidgetId) ?: return
        val data = WidgetPrefs.loadCoinFull(context, coinId) ?: return

        val views = MarketWidgetUpdater.buildWidgetItem(context, data, TimeRange.DAY, TimeRange.MONTH)
        // The target resends the views to this widget once the icon arrives.
        Glide.with(context.applicationContext)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(data.image)
            .circleCrop()
            .into(AppWidgetTarget(context.applicationContext, R.id.imageView_coin, views, appWidgetId))

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
