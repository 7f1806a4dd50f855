/*
 * Holds the small composables the configuration screens are built from: a top bar with only a back
 * control, text styles for titles and messages, a frame for previews, a selectable portfolio row
 * and the chip that every selector uses. Each takes its texts and click handlers as parameters and
 * keeps no state of its own.
 */
package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.widget.WidgetPrefs
import com.garsatia.portfolio.R

@Composable
fun AppBar(onBack: () -> Unit) {
    // The title is empty and the elevation zero, which leaves a flat bar holding only the Back
    // text button that calls onBack.
    TopAppBar(
        title = {},
        navigationIcon = {
            TextButton(onClick = onBack) { Text("Back", color = colorResource(R.color.text_color)) }
        },
        backgroundColor = colorResource(R.color.background),
        elevation = 0.dp,
    )
}

@Composable
fun Subtitle(text: String) {
    // Full width at 18sp SemiBold. CategorySubtitle below is the smaller 14sp Medium heading.
    Text(text, modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.text_color),
        fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
}

@Composable
fun CategorySubtitle(text: String) {
    Text(text, modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.text_color),
        fontSize = 14.sp, fontWeight = FontWeight.Medium)
}

@Composable
fun Message(text: String) {
    // Secondary text in the tertiary colour at 14sp, full width.
    Text(text, modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.tertiary), fontSize = 14.sp)
}

/**
 * The frame around a widget's preview card.
 */
@Composable
fun WidgetBackground(content: @Composable () -> Unit) {
    // Fills the width on the stroke colour with 24dp corners, and centres the card inside 16dp of
    // padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.stroke), RoundedCornerShape(24.dp))
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * One portfolio to pick: its initial in a circle of its colour, its name, and whether it is bound.
 */
@Composable
fun PortfolioRowItem(character: String, name: String?, color: String?, isSelected: Boolean, onClick: () -> Unit) {
    // Making the full row selectable turns the whole row into the tap target and marks its
    // selected state for accessibility.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = isSelected, onClick = onClick)
            .padding(vertical = 12.dp),
    ) {
        // color may be null and is passed to WidgetPrefs.colorFromName as it is.
        Box(
            modifier = Modifier.size(32.dp).background(WidgetPrefs.colorFromName(color), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(character, color = colorResource(R.color.background), fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(12.dp))
        // A null name is drawn as empty text. Weight 1f pushes the radio button to the end of the
        // row.
        Text(name ?: "", modifier = Modifier.weight(1f), color = colorResource(R.color.text_color), fontSize = 16.sp)
        // onClick is null, so the radio button only mirrors isSelected and taps go to the row.
        RadioButton(
            selected = isSelected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = colorResource(R.color.positive_text),
                unselectedColor = colorResource(R.color.tertiary),
            ),
        )
    }
}

/**
 * One choice of a selector; the selected one is drawn filled.
 */
@Composable
internal fun Choice(text: String, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    // Modifier order matters here. The end padding lies outside the fill, which gives an 8dp gap
    // between chips. Because selectable comes after the background, the filled shape, inner
    // padding included, is the tap area.
    Box(
        modifier = Modifier
            .padding(end = 8.dp)
            .background(colorResource(if (selected) R.color.text_color else R.color.background_elevated), shape)
            .selectable(selected = selected, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
    ) {
        // The text colour inverts with the fill: a selected chip shows background-coloured text on
        // a text-coloured fill.
        Text(text, color = colorResource(if (selected) R.color.background else R.color.text_color), fontSize = 14.sp)
    }
}
