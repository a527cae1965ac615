package com.galroro.nocardvpn.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

object ActivityUtils {

    /**
     * Starts the activity and returns true, or false when nothing can handle the intent. A context
     * that is not an Activity (the application) starts it in a new task.
     */
    fun safeStartActivityWithIntent(context: Context, intent: Intent): Boolean {
        if (context !is Activity) {
            // NEW_TASK is required when starting from a non-Activity context. Note that the flag
            // is added to the caller's own intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            LogUtils.logException(e)
            false
        } catch (e: SecurityException) {
            LogUtils.logException(e)
            false
        }
    }
}
