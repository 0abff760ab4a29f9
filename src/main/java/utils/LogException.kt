package utils

import timber.log.Timber

/** Logs an unexpected error. */
fun Throwable.logException() = Timber.e(this)
