package app.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object TopGainerLoserWidgetConfigSingletons {
    /**
     * Uses the same group key as the trace event in TopGainerLoserWidgetConfigContent.render.
     */
    var content: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1866933177,
        false,
        TopGainerLoserWidgetConfigContent
    ) as Function2<Composer, Int, Unit>
}
