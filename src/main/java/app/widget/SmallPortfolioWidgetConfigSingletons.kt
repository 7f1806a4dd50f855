/*
 * Keeps one shared composable, created on first access, that runs
 * SmallPortfolioWidgetConfigContent under the same key its trace event uses.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object SmallPortfolioWidgetConfigSingletons {
    var content: @Composable () -> Unit = composableLambdaInstance(
        2129127249,
        false,
        SmallPortfolioWidgetConfigContent
    ) as @Composable () -> Unit
}
