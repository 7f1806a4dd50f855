/*
 * Widget provider that, on each update broadcast, asks MarketWidgetUpdater to redraw the widget
 * ids it was given, one id at a time. The enable, disable and delete callbacks are left empty.
 */
package com.garsatia.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import app.widget.MarketWidgetUpdater

class MarketWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for(appWidgetId in appWidgetIds) {
            MarketWidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {}
    override fun onDisabled(context: Context) {}
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {}
}
