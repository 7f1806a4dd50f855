/*
 * Renders SmallPortfolioExample inside a composition, as the body that
 * SmallPortfolioWidgetConfigSingletons wraps into a stored composable; invoke only forwards to
 * render.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object SmallPortfolioWidgetConfigContent : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        render(composer, changed)
    }

    fun render(composer: Composer, changed: Int) {
        // If the change flags mark no input as changed and the composer is skipping, the body is
        // skipped; otherwise SmallPortfolioExample runs with zero change flags, traced only while
        // tracing is active.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    2129127249,
                    changed,
                    -1,
                    "com.garsatia.portfolio.ComposableSingletons\$SmallPortfolioWidgetConfigureActivityKt.lambda-1.<anonymous> (SmallPortfolioWidgetConfigureActivity.kt:64)"
                )
            }
            (@Composable { SmallPortfolioExample() } as (Composer, Int) -> Unit)(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
