/*
 * Home-screen widget provider for the small portfolio widget: each update hands every widget id to
 * app.widget.SmallPortfolioWidget.updateWidget, and deleted ids have their WidgetPrefs entries
 * cleared.
 */
package com.garsatia.portfolio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.widget.WidgetPrefs

class SmallPortfolioWidget : AppWidgetProvider() {
    override fun onEnabled(context: Context) {}
    override fun onDisabled(context: Context) {}
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { WidgetPrefs.clearWidget(context, it) }
    }
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The fully qualified name is needed because this class has the same simple name as the
        // app.widget object it delegates to.
        appWidgetIds.forEach { id ->
            app.widget.SmallPortfolioWidget.updateWidget(context, appWidgetManager, id)
        }
    }
}
