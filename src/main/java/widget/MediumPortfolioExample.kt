/*
 * Composes the medium widget's preview card from the shared header and change rows in
 * PortfolioPreviews, choosing its body by isGainer.
 */
package widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.widget.ChangeExample
import app.widget.PortfolioHeaderExample
import app.widget.PreviewCard
import com.garsatia.portfolio.R

/**
 * A static preview of the medium widget: the gainer and loser, or the first three coins.
 */
@Composable
fun MediumPortfolioExample(isGainer: Boolean) {
    // 296.dp sets the content width, so PreviewCard's padding makes the card 328dp wide.
    PreviewCard(296.dp) {
        PortfolioHeaderExample()
        Spacer(Modifier.height(8.dp))
        // The gainer view shows a label and two rows. The coins view shows three rows and no
        // label.
        if (isGainer) {
            Text("Top gainer / loser", color = colorResource(R.color.tertiary), fontSize = 12.sp)
            ChangeExample("SOL", "15.17%", "+$120.40", positive = true)
            ChangeExample("ETH", "-24.14%", "-$80.10", positive = false)
        } else {
            ChangeExample("BTC", "0.03%", "+$12.10", positive = true)
            ChangeExample("ETH", "-24.14%", "-$80.10", positive = false)
            ChangeExample("SOL", "10.03%", "+$40.00", positive = true)
        }
    }
}
