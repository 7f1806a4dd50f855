/*
 * Home-screen widget provider that hands each update to
 * app.widget.TopGainerLoserWidget.updateWidget, one widget id at a time; deleting a widget runs no
 * cleanup here.
 */
package com.garsatia.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

class TopGainerLoserWidget : AppWidgetProvider() {
    override fun onEnabled(context: Context) {}
    override fun onDisabled(context: Context) {}
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {}
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { id ->
            app.widget.TopGainerLoserWidget.updateWidget(context, appWidgetManager, id)
        }
    }
}
