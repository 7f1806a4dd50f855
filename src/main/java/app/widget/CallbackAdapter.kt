/*
 * Wraps a no-argument callback in a function object whose invoke runs it.
 */
package app.widget

internal class CallbackAdapter(private val callback: () -> Unit) : () -> Unit {
    fun runCallback() {
        callback()
    }
    override operator fun invoke() {
        runCallback()
    }
}
