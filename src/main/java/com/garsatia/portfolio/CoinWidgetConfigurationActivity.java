/*
 * Configuration screen shown when a widget is placed. It reads the widget id from the launching
 * intent and closes at once if there is none. It then loads the saved coins and this widget's
 * current selection from WidgetPrefs, detects night mode, and hands these to a Compose
 * ConfigurationScreen.
 */
package com.garsatia.portfolio;

import android.appwidget.AppWidgetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.widget.WidgetPrefs;
import kotlin.jvm.functions.Function2;
import screen.ConfigurationScreen;

public final class CoinWidgetConfigurationActivity extends ComponentActivity {
    public int appWidgetId;
    public String coinId;
    public SnapshotStateList coins;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        var extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra falls back to INVALID_APPWIDGET_ID, which the check below rejects.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // With null extras the field keeps its default of 0, which equals INVALID_APPWIDGET_ID, so
        // that case also ends here.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        var coinContainer = WidgetPrefs.INSTANCE.loadCoins(this);
        // A snapshot state list lets Compose recompose when entries change.
        coins = SnapshotStateKt.mutableStateListOf();
        coins.addAll(coinContainer);

        coinId = WidgetPrefs.INSTANCE.getWidgetPortfolioId(this, appWidgetId);

        Resources resources = getResources();
        Configuration configuration = resources != null ? resources.getConfiguration() : null;
        // Masks the night bits of uiMode. A missing configuration counts as light mode.
        var darkMode = configuration != null
                && (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-1216015042, true, new ConfigurationScreen(this, coinContainer, darkMode)));
    }
}
