package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences file into which the Flutter side writes the widget data as JSON strings.
 */
object AppPrefs {
    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
}
