/*
 * Builds the market home-screen widget as RemoteViews and pushes it through AppWidgetManager.
 * updateWidget reads the widget's saved settings from WidgetPrefs, labels the two change columns
 * and refills the row container from buildWidgetItem. Each row's coin image then loads through
 * Glide, and each finished load re-sends the whole layout, so icons fill in after the first push.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import deeplink.IntentFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.AppWidgetTarget
import com.bumptech.glide.request.transition.Transition

import com.garsatia.portfolio.CoinFullData
import com.garsatia.portfolio.MainActivity
import com.garsatia.portfolio.MarketWidget
import com.garsatia.portfolio.R

object MarketWidgetUpdater {
    /**
     * Builds one coin row with symbol, price and the change values for the two chosen ranges,
     * colored by direction, plus click intents that open MainActivity on that coin.
     */
    internal fun buildWidgetItem(
        context: Context,
        data: CoinFullData,
        firstRange: TimeRange,
        secondRange: TimeRange
    ): RemoteViews {
        val fallback = "-"
        val contentIntent = IntentFactory.createPendingIntent(
            context,
            MainActivity::class.java,
            Uri.parse("garsatia://message?type=market&coin=${data.slug}&homeWidget")
        )

        return RemoteViews(context.packageName, R.layout.market_coin_item).apply {
            setOnClickPendingIntent(R.id.layout_root, contentIntent)
            setTextViewText(R.id.textView_symbol, data.symbol)
            setTextViewText(R.id.textView_price, data.priceText)
            // Change values are looked up by the range's value; a null change map or a missing key
            // shows the fallback, so with no change data both columns read -.
            setTextViewText(R.id.textView_change1, data.change?.get(firstRange.value) ?: fallback)
            setTextViewText(R.id.textView_change2, data.change?.get(secondRange.value) ?: fallback)

            // Without a direction for this range, the text keeps the layout's own color.
            data.changeDirection?.get(firstRange.value)?.let {
                setTextColor(
                    R.id.textView_change1,
                    ContextCompat.getColor(context, getChangeTextColor(it))
                )
            }

            // The coin row click is only wired when direction data is present
            data.changeDirection?.let { changeDirection ->
                changeDirection[secondRange.value]?.let {
                    setTextColor(
                        R.id.textView_change2,
                        ContextCompat.getColor(context, getChangeTextColor(it))
                    )
                }

                // This inner link omits the homeWidget flag that the whole-row click on
                // layout_root carries.
                setOnClickPendingIntent(
                    R.id.layout_coin_root,
                    IntentFactory.createPendingIntent(
                        context,
                        MainActivity::class.java,
                        Uri.parse("garsatia://message?type=market&coin=${data.slug}")
                    )
                )
            }
        }
    }

    @JvmStatic
    fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        val views = RemoteViews(context.packageName, R.layout.market_widget)

        val marketType = WidgetPrefs.getMarketType(context, appWidgetId)
        val marketType1 = WidgetPrefs.getMarketType1(context, appWidgetId)
        val marketType2 = WidgetPrefs.getMarketType2(context, appWidgetId)

        views.setTextViewText(
            R.id.textView_label_change1,
            marketType1.changeLabel
        )

        views.setTextViewText(
            R.id.textView_label_change2,
            marketType2.changeLabel
        )

        // Emptying the container before adding rows means the list holds only this call's rows.
        views.removeAllViews(R.id.layout_container)

        // Any tab other than TOP uses the coins saved for this widget id; the TOP list is loaded
        // without the id, so it is the same for every widget.
        if (marketType == MarketTab.TOP) {
            val topDatas = WidgetPrefs.loadTopMarket(context)

            topDatas.forEach { data ->
                val itemRemoteViews = buildWidgetItem(context, data, marketType1, marketType2)
                views.addView(R.id.layout_container, itemRemoteViews)

                // This target is built with the MarketWidget component rather than the widget id,
                // but its onResourceReady override does its own update for appWidgetId.
                val target = object : AppWidgetTarget(
                    context.applicationContext,
                    R.id.imageView_coin,
                    itemRemoteViews,
                    ComponentName(context.applicationContext, MarketWidget::class.java)
                ) {
                    // The bitmap goes into the row's views and the full layout is re-sent, because
                    // the row is shown only as part of views.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        itemRemoteViews.setImageViewBitmap(R.id.imageView_coin, resource)
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                    }
                }

                // The application context ties the request to the app's lifetime, not to a
                // short-lived caller; ALL caches both the source image and the circle-cropped
                // result on disk.
                Glide.with(context.applicationContext)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(data.image)
                    .circleCrop()
                    .into(target)
            }
        } else {
            val marketAssets = WidgetPrefs.getMarketAssets(context, appWidgetId)
            // Assets for which loadCoinFull returns null are skipped and get no row.
            marketAssets.forEach { asset ->
                WidgetPrefs.loadCoinFull(context, asset)?.let { data ->
                    val itemRemoteViews = buildWidgetItem(context, data, marketType1, marketType2)
                    views.addView(R.id.layout_container, itemRemoteViews)

                    val target = object : AppWidgetTarget(
                        context.applicationContext,
                        R.id.imageView_coin,
                        itemRemoteViews,
                        *intArrayOf(appWidgetId)
                    ) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            itemRemoteViews.setImageViewBitmap(R.id.imageView_coin, resource)
                            appWidgetManager.updateAppWidget(appWidgetId, views)
                        }
                    }

                    Glide.with(context.applicationContext)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .load(data.image)
                        .circleCrop()
                        .into(target)
                }
            }
        }

        // Pushes the text and rows at once; each image load that finishes later sends the layout
        // again with its bitmap added.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
