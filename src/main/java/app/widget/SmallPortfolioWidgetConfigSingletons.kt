package app.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object SmallPortfolioWidgetConfigSingletons {
    /**
     * Uses the same group key as the trace event in SmallPortfolioWidgetConfigContent.render.
     */
    var content: Function2<Composer, Int, Unit> = composableLambdaInstance(
        2129127249,
        false,
        SmallPortfolioWidgetConfigContent
    ) as Function2<Composer, Int, Unit>
}
