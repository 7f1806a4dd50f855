/*
 * Configures one home-screen market widget: it shows either a top list or a set of chosen assets,
 * and each of its two columns has a timeframe. onCreate reads the widget id from the launching
 * intent and loads the saved settings and the coin list from WidgetPrefs into Compose state. It
 * then builds a screen with a bottom sheet for picking assets. Each choice is written to
 * WidgetPrefs at once, then finishWithResult refreshes the widget and sets an OK result; no path
 * here calls finish after a choice, so the user leaves through back navigation.
 */
package com.garsatia.portfolio

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import widget.AppBar
import widget.BottomSheetContent
import widget.CategorySubtitle
import app.widget.MarketTab
import widget.MarketTypeSelector
import app.widget.MarketWidgetConfigSingletons
import app.widget.MarketWidgetUpdater
import widget.Subtitle
import app.widget.TimeRange
import widget.TimeframesRow
import widget.WidgetBackground
import app.widget.WidgetPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MarketWidgetConfigurationActivity : ComponentActivity() {
    /**
     * Holds INVALID_APPWIDGET_ID until onCreate reads the intent. Every WidgetPrefs read and write
     * and the result Intent are keyed by this id.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * The lateinit state is assigned only after onCreate confirms a valid id. On an invalid id,
     * onCreate returns before assigning it and before setContent, so nothing reads it
     * uninitialised.
     */
    private lateinit var widgetType: MutableState<MarketTab>
    private lateinit var firstColumnTimeframe: MutableState<TimeRange>
    private lateinit var secondColumnTimeframe: MutableState<TimeRange>

    /**
     * selectedItems holds the ids of the chosen coins. shownItems holds the coins currently listed
     * in the sheet, after the search filter.
     */
    private lateinit var selectedItems: SnapshotStateList<String>
    private lateinit var shownItems: SnapshotStateList<CoinData>

    private fun onTypeTap(
        type: MarketTab,
        modalBottomSheetState: ModalBottomSheetState,
        coroutineScope: CoroutineScope,
    ) {
        // TOP needs no extra input, so it is stored and the result is set right away. Any other
        // type needs a list of assets.
        when (type) {
            MarketTab.TOP -> {
                setWidgetType(MarketTab.TOP)
                finishWithResult()
            }

            else -> {
                // If assets were chosen before, the type is stored as ASSETS at once. The sheet
                // below still opens, so the list can be edited.
                if (selectedItems.isNotEmpty()) {
                    setWidgetType(MarketTab.ASSETS)
                    finishWithResult()
                }
                // The sheet lets the user pick the assets to show
                coroutineScope.launch {
                    // show() is a suspend function, so it runs in the composition's coroutine
                    // scope, not on the click callback directly.
                    modalBottomSheetState.show()
                }
            }
        }
    }

    /**
     * Writing both the state and WidgetPrefs keeps the selector highlight and the stored widget
     * type in step.
     */
    private fun setWidgetType(type: MarketTab) {
        widgetType.value = type
        WidgetPrefs.setMarketType(this, appWidgetId, type)
    }

    /**
     * Each call redraws the widget from what WidgetPrefs holds now and replaces any earlier result
     * with RESULT_OK plus the widget id. The host keeps the new widget on an OK result that
     * carries EXTRA_APPWIDGET_ID.
     */
    fun finishWithResult() {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        MarketWidgetUpdater.updateWidget(this, appWidgetManager, appWidgetId)

        val resultValue = Intent()
        resultValue.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            appWidgetId,
        )
        setResult(RESULT_OK, resultValue)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both a missing intent or missing extras (through the elvis operator) and a missing key
        // (through the getInt default) end up as INVALID_APPWIDGET_ID.
        appWidgetId =
            intent?.extras?.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID,
            )
                ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Without a valid id nothing can be stored or returned, so the activity closes before any
        // state or UI is built.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        widgetType =
            mutableStateOf(
                value = WidgetPrefs.getMarketType(this, appWidgetId),
            )
        firstColumnTimeframe =
            mutableStateOf(
                value = WidgetPrefs.getMarketType1(this, appWidgetId),
            )
        secondColumnTimeframe =
            mutableStateOf(
                value = WidgetPrefs.getMarketType2(this, appWidgetId),
            )
        // Copying the stored ids into a snapshot list makes each add or remove recompose both the
        // sheet and the type selector.
        selectedItems = mutableStateListOf<String>().apply { addAll(WidgetPrefs.getMarketAssets(this@MarketWidgetConfigurationActivity, appWidgetId)) }
        // items stays the full, unfiltered list. It is the source for every search and for turning
        // selected ids back into coins. shownItems starts out equal to it.
        val items = WidgetPrefs.loadCoins(this)
        shownItems = mutableStateListOf<CoinData>().apply { addAll(items) }

        setContent {
            val modalBottomSheetState =
                rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                )
            val coroutineScope = rememberCoroutineScope()
            val scrollState = rememberScrollState()

            ModalBottomSheetLayout(
                sheetContent = {
                    val inSelectedItems = items.filter { it.id in selectedItems }
                    BottomSheetContent(
                        items = shownItems,
                        selectedItems = inSelectedItems,
                        onMarketTypeSelectorTap = {
                            coroutineScope.launch {
                                // Closing the sheet this way only hides it. Ids added or removed
                                // in the sheet stay in memory and reach WidgetPrefs only through
                                // the apply action.
                                modalBottomSheetState.hide()
                            }
                        },
                        onDeleteItemTap = { selectedItems.remove(it.id) },
                        onItemTap = { if (it.id in selectedItems) selectedItems.remove(it.id) else selectedItems.add(it.id) },
                        onTextFieldChange = {
                            var newItems = items
                            if (!it.isEmpty()) {
                                // An empty query keeps all coins. Otherwise it does a substring
                                // match of the lowercased query on the lowercased name or symbol;
                                // for example, "bt" or "BT" matches a coin with symbol "BTC".
                                newItems =
                                    items.filter { coin ->
                                        coin.name.lowercase().contains(it.lowercase()) ||
                                            coin.symbol.lowercase().contains(it.lowercase())
                                    }
                            }
                            shownItems.clear()
                            shownItems.addAll(newItems)
                        },
                        onApplyTap = {
                            if (selectedItems.isNotEmpty()) {
                                // With at least one asset chosen, the type becomes ASSETS and the
                                // id list is stored. With none chosen, the stored type and assets
                                // stay as they were. Either way, the result is set and the sheet
                                // hides.
                                setWidgetType(MarketTab.ASSETS)
                                WidgetPrefs.setMarketAssets(
                                    this@MarketWidgetConfigurationActivity,
                                    appWidgetId,
                                    selectedItems,
                                )
                            }
                            finishWithResult()
                            coroutineScope.launch {
                                // The sheet hides after the prefs writes and finishWithResult,
                                // which run synchronously before this coroutine launches.
                                modalBottomSheetState.hide()
                            }
                        },
                    )
                },
                sheetState = modalBottomSheetState,
                sheetShape =
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                    ),
                sheetBackgroundColor = colorResource(R.color.background_elevated),
            ) {
                Scaffold(
                    topBar = {
                        AppBar {
                            // Back leaves with whatever result was last set, which is never empty
                            // because onCreate sets one before any interaction.
                            onBackPressed()
                        }
                    },
                    backgroundColor = colorResource(R.color.background),
                ) { innerPadding ->
                    Column(
                        modifier =
                            Modifier
                                .padding(horizontal = 16.dp)
                                .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Spacer(modifier = Modifier.height(40.dp))

                        // The preview is drawn from MarketWidgetConfigSingletons.content, not from
                        // the state fields above, so changing those does not by itself change the
                        // preview.
                        WidgetBackground(MarketWidgetConfigSingletons.content)

                        Spacer(modifier = Modifier.height(40.dp))

                        Subtitle(stringResource(R.string.widget_view))

                        Spacer(modifier = Modifier.height(18.dp))

                        // Filtering items keeps their list order, not the order of selection. Any
                        // stored id that no longer matches a loaded coin is left out of the list
                        // given to the selector.
                        val inSelectedItems = items.filter { it.id in selectedItems }
                        MarketTypeSelector(
                            selectedType = widgetType.value,
                            onTypeTap = { onTypeTap(it, modalBottomSheetState, coroutineScope) },
                            selectedItems = inSelectedItems,
                        )

                        Spacer(modifier = Modifier.height(40.dp))

                        Subtitle(stringResource(R.string.change))

                        Spacer(modifier = Modifier.height(28.dp))

                        CategorySubtitle(stringResource(R.string.column1))

                        Spacer(modifier = Modifier.height(16.dp))

                        // A tap updates this column's state, stores the range for this widget id
                        // and redraws the widget at once. No separate save step exists.
                        TimeframesRow(selectedTimeRange = firstColumnTimeframe.value) {
                            firstColumnTimeframe.value = it

                            WidgetPrefs.setMarketType1(this@MarketWidgetConfigurationActivity, appWidgetId, it)
                            finishWithResult()
                        }

                        Spacer(modifier = Modifier.height(40.dp))

                        CategorySubtitle(stringResource(R.string.column2))

                        Spacer(modifier = Modifier.height(16.dp))

                        // Same flow as the first column, but stored through setMarketType2 and
                        // read back by getMarketType2 in onCreate.
                        TimeframesRow(selectedTimeRange = secondColumnTimeframe.value) {
                            secondColumnTimeframe.value = it

                            WidgetPrefs.setMarketType2(this@MarketWidgetConfigurationActivity, appWidgetId, it)
                            finishWithResult()
                        }

                        Spacer(modifier = Modifier.height(40.dp))
                    }
                }
            }
        }

        // This runs once setContent has returned, before any user input. The widget is drawn from
        // the stored settings and an OK result is already in place, so backing out at once still
        // keeps the widget.
        finishWithResult()
    }
}
