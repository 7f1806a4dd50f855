/*
 * Keeps one shared composable, created on first access, that runs
 * TopGainerLoserWidgetConfigContent under the same key its trace event uses.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object TopGainerLoserWidgetConfigSingletons {
    var content: @Composable () -> Unit = composableLambdaInstance(
        -1866933177,
        false,
        TopGainerLoserWidgetConfigContent
    ) as @Composable () -> Unit
}
