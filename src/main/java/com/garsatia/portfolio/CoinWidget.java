package com.garsatia.portfolio;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.bumptech.glide.f_2;
import com.google.android.gms.internal.auth.b0_2;
import com.google.android.gms.internal.auth.m_2;

/**
 * App widget provider; the framework calls these hooks with the ids of the affected widget
 * instances.
 */
public final class CoinWidget extends AppWidgetProvider {
    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        m_2.k(context, "context");
        m_2.k(appWidgetIds, "appWidgetIds");
        // Each deleted id is handed on separately, so an empty array does nothing.
        for (var appWidgetId : appWidgetIds){
            f_2.n(context, appWidgetId);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        m_2.k(context, "context");
    }

    @Override
    public final void onEnabled(Context context) {
        m_2.k(context, "context");
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        m_2.k(context, "context");
        m_2.k(appWidgetManager, "appWidgetManager");
        m_2.k(appWidgetIds, "appWidgetIds");
        // Every instance in the batch is handled on its own, with the same manager and context
        // passed for each id.
        for (var appWidgetId : appWidgetIds) {
            b0_2.o0(appWidgetId, appWidgetManager, context);
        }
    }
}
