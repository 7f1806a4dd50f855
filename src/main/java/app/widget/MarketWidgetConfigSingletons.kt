/*
 * Keeps one shared composable, created on first access, that runs MarketWidgetConfigContent under
 * the same key its trace event uses.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object MarketWidgetConfigSingletons {
    var content: @Composable () -> Unit = composableLambdaInstance(
        1780766093,
        false,
        MarketWidgetConfigContent
    ) as @Composable () -> Unit
}
