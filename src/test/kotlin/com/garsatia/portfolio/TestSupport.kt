/*
 * Shared helpers for the Robolectric widget tests. They reach the app and the shadow widget
 * manager, write JSON into AppPrefs and build WidgetData and GainerLoserData from a name and a
 * signed direction. They also open activities with a widget id and read drawn widget views by id.
 * Compose configuration screens are read through their semantics tree: nodes() finds the first
 * RootForTest under the decor view, and node, click, isSelected and type match on merged text.
 * Each step that can post work idles the main looper, so asserts see a settled screen.
 */
package com.garsatia.portfolio

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs

/**
 * These are getters, not stored values, so each test reads the application that Robolectric sets
 * up for that test.
 */
val app: Application get() = RuntimeEnvironment.getApplication()
val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

/** Writes [value] as JSON under [key], as the Flutter side does. */
fun save(key: String, value: Any) = AppPrefs.getPrefs(app).edit().putString(key, Gson().toJson(value)).commit()

/**
 * A direction d gives the texts "d%" and "d$", so change("ETH", -1) shows "-1%" and "-1$".
 */
fun change(symbol: String, direction: Int) = GainerLoserData(symbol, "$direction%", "$direction$", direction)

/**
 * The initial is the first character of name and the balance is "<name> balance". color defaults
 * to "purple"; passing null exercises the fallback.
 */
fun widgetData(
    name: String, direction: Int, gainer: GainerLoserData? = null, loser: GainerLoserData? = null,
    coins: List<GainerLoserData> = emptyList(), color: String? = "purple",
) = WidgetData(color, name.take(1), name, "$name balance", "$direction%", "$direction$", direction, gainer, loser, coins)

/** Allocates a widget id as the launcher's host does (the provider's first onUpdate runs). */
fun newWidget(provider: Class<out AppWidgetProvider>, layout: Int): Int = widgets.createWidget(provider, layout)

fun <A : Activity> open(cls: Class<A>, widgetId: Int? = null): A {
    val intent = Intent(app, cls)
    // With a null widgetId the extra is left out, which the configure screens answer by
    // cancelling.
    widgetId?.let { intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it) }
    // setup() runs the activity through resume, and the idle afterwards lets posted Compose work
    // finish before nodes are read.
    return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The !! makes a missing view fail the test at once.
 */
fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
fun View.color(id: Int) = findViewById<TextView>(id)!!.currentTextColor
fun View.shown(id: Int) = findViewById<View>(id)!!.visibility
fun colorOf(id: Int) = app.getColor(id)

/** Taps [id] in the widget's views and returns the data of the activity that the tap opened. */
fun View.tap(id: Int): String? {
    findViewById<View>(id)!!.performClick()
    // nextStartedActivity removes the recorded start from the queue, so each tap is read once; it
    // is null if the click started nothing.
    return shadowOf(app).nextStartedActivity?.data?.toString()
}

// Compose screens, read through their semantics.
private fun View.composeRoot(): RootForTest? =
    this as? RootForTest ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

fun Activity.nodes(): List<SemanticsNode> {
    idle()
    // With merging on, child text folds into clickable parents, so a row's label is found on the
    // node that holds OnClick.
    return window.decorView.composeRoot()!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
}

fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
fun Activity.texts() = nodes().flatMap { it.texts() }

/** The [index]th clickable node that shows [text]. */
fun Activity.node(text: String, index: Int = 0) = nodes().filter { text in it.texts() && SemanticsActions.OnClick in it.config }[index]
/**
 * A node without the Selected property counts as not selected.
 */
fun Activity.isSelected(text: String) = node(text).config.getOrNull(SemanticsProperties.Selected) == true

fun Activity.click(text: String, index: Int = 0) {
    // Throws if no clickable node shows the text or the index is past the matches.
    node(text, index).config[SemanticsActions.OnClick].action!!()
    idle()
}

fun Activity.type(text: String) {
    // Types into the first node that accepts SetText, replacing its text.
    nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    idle()
}
