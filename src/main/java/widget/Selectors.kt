/*
 * Provides the rows of choice chips used on the configuration screens: the medium widget's view
 * toggle, the market type with any picked symbols, and the time range picker. Each chip reports
 * its value through a callback, and no selection is kept here.
 */
package widget

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.widget.MarketTab
import app.widget.TimeRange
import com.garsatia.portfolio.CoinData

/**
 * The medium widget's view: the top gainer and loser, or the first coins.
 */
@Composable
fun TypeSelector(isGainer: Boolean, onSelect: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Exactly one of the two chips is selected. A tap reports its value even when that chip is
        // already selected.
        Choice("Gainer / Loser", isGainer) { onSelect(true) }
        Choice("Coins", !isGainer) { onSelect(false) }
    }
}

/**
 * The market widget's type; with picked assets, their symbols follow.
 */
@Composable
fun MarketTypeSelector(selectedType: MarketTab, onTypeTap: (MarketTab) -> Unit, selectedItems: List<CoinData>) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row {
            Choice("Top", selectedType == MarketTab.TOP) { onTypeTap(MarketTab.TOP) }
            Choice("Assets", selectedType == MarketTab.ASSETS) { onTypeTap(MarketTab.ASSETS) }
        }
        if (selectedItems.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            // Symbols are joined in list order, e.g. "BTC, ETH". The line and its spacer are
            // skipped for an empty list.
            Message(selectedItems.joinToString(", ") { it.symbol })
        }
    }
}

@Composable
fun TimeframesRow(selectedTimeRange: TimeRange, onTap: (TimeRange) -> Unit) {
    // One chip is drawn per TimeRange constant, in declaration order and labelled by its value.
    // The row scrolls sideways when the chips exceed the width.
    Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
        TimeRange.values().forEach { range ->
            Choice(range.value, range == selectedTimeRange) { onTap(range) }
        }
    }
}
