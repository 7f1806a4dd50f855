/*
 * Draws the asset-picking sheet for the market widget and reports every user action through
 * callbacks instead of changing any list itself. The only state held here is the search text.
 * items and selectedItems come from the caller on each recomposition, so a pick or a delete
 * appears only once the caller passes updated lists. The whole sheet, search field and list
 * included, scrolls vertically as one column.
 */
package widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.widget.MarketTab
import coil.compose.AsyncImage
import com.garsatia.portfolio.CoinData
import com.garsatia.portfolio.R

/**
 * The asset picker: the type selector (a tap closes the sheet), the picked coins with a delete
 * control each, a search field, every shown coin with its pick state, and Apply.
 */
@Composable
fun BottomSheetContent(
    items: List<CoinData>,
    selectedItems: List<CoinData>,
    onMarketTypeSelectorTap: () -> Unit,
    onDeleteItemTap: (CoinData) -> Unit,
    onItemTap: (CoinData) -> Unit,
    onTextFieldChange: (String) -> Unit,
    onApplyTap: () -> Unit,
) {
    // Remembered across recompositions so the field keeps its text. Nothing here resets it when
    // items change.
    var query by remember { mutableStateOf("") }
    val textColor = colorResource(R.color.text_color)
    Column(modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        // The selector is always shown on Assets with no symbol message, and the tapped tab is
        // discarded. Both Top and Assets end in onMarketTypeSelectorTap.
        MarketTypeSelector(MarketTab.ASSETS, { onMarketTypeSelectorTap() }, emptyList())
        Spacer(Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth()) {
            // Each picked coin becomes a filled chip labelled with its symbol and a cross, e.g.
            // "BTC ✕". Tapping the chip reports that coin through onDeleteItemTap.
            selectedItems.forEach { coin ->
                Choice("${coin.symbol} ✕", true) { onDeleteItemTap(coin) }
            }
        }
        Spacer(Modifier.height(12.dp))
        // The local text is updated before the callback, so the field echoes typing even if the
        // caller ignores it. No filtering happens here; items are drawn exactly as given.
        OutlinedTextField(
            value = query,
            onValueChange = { query = it; onTextFieldChange(it) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Search", color = colorResource(R.color.tertiary)) },
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(textColor = textColor),
        )
        // The clickable modifier covers the whole row, so a tap anywhere on it reports the coin.
        // The handler decides whether that tap picks or unpicks the coin.
        items.forEach { coin ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().clickable { onItemTap(coin) }.padding(vertical = 8.dp),
            ) {
                AsyncImage(model = coin.image, contentDescription = coin.symbol, modifier = Modifier.size(24.dp))
                Spacer(Modifier.width(12.dp))
                Text(coin.name, modifier = Modifier.weight(1f), color = textColor)
                Text(coin.symbol, color = colorResource(R.color.tertiary))
                // The box only displays state, since onCheckedChange is null. It is ticked when
                // the coin equals an entry of selectedItems.
                Checkbox(
                    checked = coin in selectedItems,
                    onCheckedChange = null,
                    colors = CheckboxDefaults.colors(checkedColor = colorResource(R.color.positive_text)),
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // Apply only calls onApplyTap. Storing the picks is left to the caller.
        Button(
            onClick = onApplyTap,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.positive_text)),
        ) {
            Text("Apply", color = colorResource(R.color.background))
        }
    }
}
