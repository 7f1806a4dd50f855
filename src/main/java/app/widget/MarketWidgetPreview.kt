/*
 * Draws a fixed market card preview in Jetpack Compose: a header row, a divider, then four coin
 * rows inside a rounded, elevated box. TitleRow and CoinRow use the same column weights of 20, 30,
 * 25 and 25, so each label sits over its values. Each coin row loads its icon from a URL with
 * Coil. It colours its two percentage cells from color resource ids that the caller passes in.
 */
package app.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.garsatia.portfolio.R

@Composable
fun MarketExample() {
    // Padding comes before width in the chain, so the 296dp width applies to the content inside
    // it, and the rounded background spans 296 + 2×16 = 328dp.
    Box(
        modifier = Modifier
            .background(colorResource(R.color.background_elevated), RoundedCornerShape(24.dp))
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .width(296.dp)
    ) {
        Column {
            TitleRow()
            Divider(color = colorResource(R.color.stroke))
            // Each call picks the 24h and 1m colours to match the sign of its text: for BTC,
            // -0.17% gets negative_text and 0.03% gets positive_text. Nothing derives these
            // colours from the strings.
            CoinRow("BTC", "$47 029.64", "-0.17%", "0.03%",
                R.color.negative_text, R.color.positive_text, "https://images.example/128_bitcoin.png")
            CoinRow("ETH", "$3 850.25", "0.57%", "-24.14%",
                R.color.positive_text, R.color.negative_text, "https://images.example/128_ethereum.png")
            CoinRow("BNB", "$242.68", "11.79%", "-23.33%",
                R.color.positive_text, R.color.negative_text, "https://images.example/128_binancecoin.png")
            CoinRow("SOL", "$38.08", "15.17%", "10.03%",
                R.color.positive_text, R.color.positive_text, "https://images.example/128_solana.png")
        }
    }
}

@Composable
fun TitleRow() {
    val style = TextStyle(color = colorResource(R.color.tertiary),
        fontSize = 11.sp, fontWeight = FontWeight.Medium)
    Row(modifier = Modifier.padding(bottom = 6.dp)) {
        // The weights 20+30+25+25 add up to 100, so each column gets that percentage of the row
        // width left over after any fixed-size children.
        Text(stringResource(R.string.asset), modifier = Modifier.weight(20f), textAlign = TextAlign.Start, style = style)
        Text(stringResource(R.string.price), modifier = Modifier.weight(30f), textAlign = TextAlign.End, style = style)
        Text("24h %", modifier = Modifier.weight(25f), textAlign = TextAlign.Center, style = style)
        Text("1m %", modifier = Modifier.weight(25f), textAlign = TextAlign.Center, style = style)
    }
}

/**
 * h24Color and m1Color are color resource ids, resolved through colorResource for firstColumn and
 * secondColumn respectively.
 */
@Composable
fun CoinRow(name: String, price: String, firstColumn: String, secondColumn: String,
            h24Color: Int, m1Color: Int, image: String) {
    val mono = TextStyle(color = colorResource(R.color.text_color), fontSize = 12.sp)
    // The fixed 44dp height gives the four rows 176dp of content below the header and divider.
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.height(44.dp)) {
        // The 8dp end padding sits inside the 26dp width, leaving an 18 by 18dp square for the
        // cropped icon. The URL also serves as the content description.
        AsyncImage(model = image, contentDescription = image,
            modifier = Modifier.height(18.dp).width(26.dp).padding(end = 8.dp),
            alignment = Alignment.Center, contentScale = ContentScale.Crop)
        Text(name, modifier = Modifier.weight(20f), fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start, style = mono)
        Text(price, modifier = Modifier.weight(30f), fontWeight = FontWeight.Normal,
            textAlign = TextAlign.End, style = mono)
        Text(firstColumn, modifier = Modifier.weight(25f), textAlign = TextAlign.Center,
            color = colorResource(h24Color), fontWeight = FontWeight.Normal, style = mono)
        Text(secondColumn, modifier = Modifier.weight(25f), textAlign = TextAlign.Center,
            color = colorResource(m1Color), fontWeight = FontWeight.Normal, style = mono)
    }
}
