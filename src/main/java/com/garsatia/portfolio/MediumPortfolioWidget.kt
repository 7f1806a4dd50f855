/*
 * Home-screen widget provider for the medium layout: each update hands every widget id to
 * MediumGainerLoserWidget.updateWidget, and each deleted id has its WidgetPrefs entry cleared.
 */
package com.garsatia.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.widget.MediumGainerLoserWidget
import app.widget.WidgetPrefs

class MediumPortfolioWidget : AppWidgetProvider() {
    override fun onEnabled(context: Context) {}
    override fun onDisabled(context: Context) {}
    /**
     * Runs once per removed id, so ids of widgets still on screen keep their stored settings.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { WidgetPrefs.clearWidget(context, it) }
    }
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { id ->
            MediumGainerLoserWidget.updateWidget(context, appWidgetManager, id)
        }
    }
}
