package logging

import timber.log.Timber

/**
 * The app's one logger, over Timber. lj.LogHelper, log.LogHelper and logging.Logger are other
 * names of it. A call without a message logs the class and method that made it.
 */
object LogHelper {

    /** The form OpenVPNService calls: LogHelper.logger.w(). */
    val logger: LogHelper get() = this

    fun d(message: String? = null) = Timber.d(message ?: caller())

    fun w(message: String? = null) = Timber.w(message ?: caller())

    fun e(message: String? = null) = Timber.e(message ?: caller())

    private fun caller(): String = Throwable().stackTrace
        .firstOrNull { it.className != LogHelper::class.java.name }
        ?.let { "${it.className.substringAfterLast('.')}.${it.methodName}" } ?: ""
}

fun logException(e: Throwable) = Timber.e(e)
