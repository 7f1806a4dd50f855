/*
 * Composes the example cards used in place of the portfolio widgets on the configuration screens.
 * PreviewCard supplies the rounded frame, PortfolioHeaderExample the shared top row and
 * ChangeExample one change line. The Small and TopGainerLoser cards stack these inside a
 * PreviewCard of fixed width. Every text and figure is a literal.
 */
package app.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garsatia.portfolio.R

// Static previews of the portfolio widgets, drawn with example values as MarketExample does.

@Composable
fun PreviewCard(width: Dp, content: @Composable () -> Unit) {
    // Background is applied before padding and width, so width sets the content area and the card
    // comes out 32dp wider: 140.dp gives a 172dp card.
    Box(
        modifier = Modifier
            .background(colorResource(R.color.background_elevated), RoundedCornerShape(24.dp))
            .padding(16.dp)
            .width(width)
    ) {
        Column { content() }
    }
}

/**
 * The portfolio header the three portfolio widgets share: initial, name and balance.
 */
@Composable
fun PortfolioHeaderExample() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The circle's colour comes from WidgetPrefs.colorFromName with a fixed name, and its
        // letter is the initial of the portfolio name drawn beside it.
        Box(Modifier.size(28.dp).background(WidgetPrefs.colorFromName("purple"), CircleShape), contentAlignment = Alignment.Center) {
            Text("M", color = colorResource(R.color.background), fontWeight = FontWeight.Bold, fontSize = 12.sp)
        }
        Spacer(Modifier.width(8.dp))
        Column {
            Text("Main", color = colorResource(R.color.text_color), fontSize = 12.sp)
            Text("$12 480.22", color = colorResource(R.color.text_color), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun ChangeExample(symbol: String, percent: String, money: String, positive: Boolean) {
    // One colour serves the arrow, the percent and the amount. Only the symbol keeps the plain
    // text colour.
    val color = colorResource(if (positive) R.color.positive_text else R.color.negative_text)
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 4.dp)) {
        // The arrow follows positive alone, not the sign inside percent, so callers must keep the
        // two in agreement, as the ETH rows do with "-24.14%" and positive = false.
        Text(if (positive) "▲" else "▼", color = color, fontSize = 10.sp)
        Spacer(Modifier.width(4.dp))
        Text(symbol, color = colorResource(R.color.text_color), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.width(6.dp))
        Text(percent, color = color, fontSize = 12.sp)
        Spacer(Modifier.width(6.dp))
        Text(money, color = color, fontSize = 12.sp)
    }
}

@Composable
fun SmallPortfolioExample() {
    PreviewCard(140.dp) {
        PortfolioHeaderExample()
        Spacer(Modifier.height(8.dp))
        // An empty symbol leaves the arrow, then the 4dp and 6dp spacers around an empty text,
        // before the figures.
        ChangeExample("", "2.41%", "+$293.50", positive = true)
    }
}

@Composable
fun TopGainerLoserPortfolioExample() {
    // 180.dp is the content width, so PreviewCard's 16dp padding makes this card 212dp wide.
    PreviewCard(180.dp) {
        PortfolioHeaderExample()
        // The portfolio's total change sits under the header. The gainer and loser rows follow it,
        // split by a divider.
        Text("2.41%", color = colorResource(R.color.positive_text), fontSize = 12.sp)
        Spacer(Modifier.height(6.dp))
        ChangeExample("SOL", "15.17%", "+$120.40", positive = true)
        Divider(color = colorResource(R.color.stroke))
        ChangeExample("ETH", "-24.14%", "-$80.10", positive = false)
    }
}
