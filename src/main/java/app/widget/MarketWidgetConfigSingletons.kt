package app.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object MarketWidgetConfigSingletons {
    /**
     * Uses the same group key as the trace event in MarketWidgetConfigContent.render.
     */
    var content: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1780766093,
        false,
        MarketWidgetConfigContent
    ) as Function2<Composer, Int, Unit>
}
