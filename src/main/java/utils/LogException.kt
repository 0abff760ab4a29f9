package utils

/** The extension form of [logging.logException], the app's one error log. */
fun Throwable.logException() = logging.logException(this)
