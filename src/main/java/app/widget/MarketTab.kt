/*
 * Two market tab values, each holding a lowercase string label.
 */
package app.widget

enum class MarketTab(private val label: String) {
    TOP("top"), ASSETS("assets")
}
