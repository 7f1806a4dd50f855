/*
 * Home-screen widget provider that responds to the system's widget broadcasts. Each update redraws
 * every listed widget through CoinWidgetUpdater, and each deletion clears that widget's stored
 * settings in WidgetPrefs. Enabling and disabling only check their argument.
 */
package com.garsatia.portfolio;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.widget.CoinWidgetUpdater;
import app.widget.WidgetPrefs;
import kotlin.jvm.internal.Intrinsics;

public final class CoinWidget extends AppWidgetProvider {
    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        // Throws at once if the system passes null, as Kotlin non-null parameters require.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        for (var appWidgetId : appWidgetIds){
            // Removes the data keyed by this id, so a deleted widget leaves no stale entry.
            WidgetPrefs.INSTANCE.clearWidget(context, appWidgetId);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        // Ids are handled one at a time, and an empty array updates nothing.
        for (var appWidgetId : appWidgetIds) {
            CoinWidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
