package log

import timber.log.Timber

/** The app's log calls, written to Timber. */
object LogHelper {
    @JvmStatic
    fun w(message: String?) = Timber.w(message)

    @JvmStatic
    fun d(message: String) = Timber.d(message)
}
