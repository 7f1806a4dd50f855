package deeplink

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentFactory {
    /**
     * Opens [activity] with [uri] as its data. The uri takes part in the intent's identity, so each
     * uri gets its own PendingIntent.
     */
    @JvmStatic
    fun createPendingIntent(context: Context, activity: Class<out Activity>, uri: Uri): PendingIntent {
        val intent = Intent(context, activity).setAction(Intent.ACTION_VIEW).setData(uri)
        return PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
