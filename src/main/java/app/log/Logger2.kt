/*
 * Logs the message at ERROR level, then logs the error's stack trace as a separate entry when it
 * is non-null.
 */
package app.log

import android.util.Log

object Logger2 {

    fun logError(tag: String, message: String, error: ReflectiveOperationException?) {
        Log.println(Log.ERROR, tag, message)
        if (error != null) {
            Log.println(Log.ERROR, tag, Log.getStackTraceString(error))
        }
    }
}
