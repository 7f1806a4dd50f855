package com.garsatia.portfolio;

import state.StateLists;

import android.appwidget.AppWidgetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.bumptech.glide.f_2;

import activity.BaseActivity;

import content.ContentHost;

import collection.StateList;

import screen.ConfigurationScreen;

public final class CoinWidgetConfigurationActivity extends BaseActivity {
    public int appWidgetId;
    public String coinId;
    public StateList coins;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, appWidgetId keeps its default 0, which equals INVALID_APPWIDGET_ID, so
        // the check below closes the activity.
        var extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // There is nothing to configure without a widget id, and the return skips the rest of
        // setup.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        var coinContainer = f_2.y(this);
        // The same items are copied into the coins field, but the screen receives coinContainer
        // itself.
        coins = StateLists.newStateList();
        coins.addAll(coinContainer);

        coinId = f_2.t(this, appWidgetId);

        Resources resources = getResources();
        Configuration configuration = resources != null ? resources.getConfiguration() : null;
        // Dark mode applies only when the night bits of uiMode equal UI_MODE_NIGHT_YES. Missing
        // resources or configuration count as light.
        var darkMode = configuration != null
                && (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        ContentHost.setContent(this, f_2.m(new ConfigurationScreen(this, coinContainer, darkMode), true, -1216015042));
    }
}
