// Starts the app with Robolectric as its host: fills AppPrefs from a JSON file as the Flutter side
// would, opens MainActivity, then opens each widget's configure screen for a new widget id, as a
// launcher does when a widget is placed, and saves a PNG of each screen.
// Usage: start.StartKt <data.json> <folder for the PNGs>
package start

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.garsatia.portfolio.CoinWidget
import com.garsatia.portfolio.CoinWidgetConfigurationActivity
import com.garsatia.portfolio.MainActivity
import com.garsatia.portfolio.MarketWidget
import com.garsatia.portfolio.MarketWidgetConfigurationActivity
import com.garsatia.portfolio.MediumPortfolioConfigurationActivity
import com.garsatia.portfolio.MediumPortfolioWidget
import com.garsatia.portfolio.R
import com.garsatia.portfolio.SmallPortfolioWidget
import com.garsatia.portfolio.SmallPortfolioWidgetConfigureActivity
import com.garsatia.portfolio.TopGainerLoserWidget
import com.garsatia.portfolio.TopGainerLoserWidgetConfigureActivity
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import prefs.AppPrefs
import java.io.File
import kotlin.system.exitProcess

/**
 * The paths reach the runner as system properties, because JUnitCore builds Host itself and passes
 * no arguments. Fewer than two args throws here.
 */
fun main(args: Array<String>) {
    System.setProperty("start.json", args[0])
    System.setProperty("start.out", args[1])
    // Runs only Host.start, under Host's Robolectric runner.
    val result = JUnitCore().run(Request.method(Host::class.java, "start"))
    result.failures.forEach { println(it.trace) }
    // Exits 0 only when the run had no failures, after printing each failure's trace.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** Robolectric runs the app only inside its runner, so the host is one runner method. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
class Host {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The file's top level must be a JSON object, or asJsonObject throws.
        val data = File(System.getProperty("start.json")).reader().use { JsonParser.parseReader(it).asJsonObject }
        // Each value is stored as its JSON text, so a string keeps its quotes, as the save
        // helper's Gson output does; commit writes before MainActivity starts.
        AppPrefs.getPrefs(app).edit().apply { data.entrySet().forEach { (key, value) -> putString(key, value.toString()) } }.commit()
        val out = File(System.getProperty("start.out")).apply { mkdirs() }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Prints whether MainActivity is still running after setup.
        println("MainActivity opened: ${!main.isFinishing}")

        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        listOf(
            Triple(SmallPortfolioWidget::class.java, R.layout.small_portfolio_widget, SmallPortfolioWidgetConfigureActivity::class.java),
            Triple(TopGainerLoserWidget::class.java, R.layout.top_gainer_loser_widget, TopGainerLoserWidgetConfigureActivity::class.java),
            Triple(MediumPortfolioWidget::class.java, R.layout.medium_gainer_loser_widget, MediumPortfolioConfigurationActivity::class.java),
            Triple(MarketWidget::class.java, R.layout.market_widget, MarketWidgetConfigurationActivity::class.java),
            Triple(CoinWidget::class.java, R.layout.market_coin_item, CoinWidgetConfigurationActivity::class.java),
        ).forEach { (provider, layout, screen) ->
            val id = widgets.createWidget(provider, layout)
            // Each configure screen gets the id just created for its provider and layout.
            val intent = Intent(app, screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            // The file is named after the screen class, so a later run overwrites it.
            val file = File(out, screen.simpleName + ".png")
            save(Robolectric.buildActivity(screen, intent).setup().get(), file)
            println("${screen.simpleName} for widget $id: $file")
        }
    }

    private fun save(activity: Activity, file: File) {
        // Idling runs pending layout and Compose work before drawing; the decor view's size comes
        // from Host's w400dp-h900dp qualifiers.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // The canvas yields real pixels because Host runs in native graphics mode.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
