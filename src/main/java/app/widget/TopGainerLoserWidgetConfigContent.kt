/*
 * Renders TopGainerLoserPortfolioExample inside a composition, as the body that
 * TopGainerLoserWidgetConfigSingletons wraps into a stored composable; invoke only forwards to
 * render.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object TopGainerLoserWidgetConfigContent : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        render(composer, changed)
    }

    fun render(composer: Composer, changed: Int) {
        // If the change flags mark no input as changed and the composer is skipping, the body is
        // skipped; otherwise TopGainerLoserPortfolioExample runs with zero change flags, traced
        // only while tracing is active.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1866933177,
                    changed,
                    -1,
                    "com.garsatia.portfolio.ComposableSingletons\$TopGainerLoserWidgetConfigureActivityKt.lambda-1.<anonymous> (TopGainerLoserWidgetConfigureActivity.kt:64)"
                )
            }
            (@Composable { TopGainerLoserPortfolioExample() } as (Composer, Int) -> Unit)(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
