package util

import java.util.Locale

/** 3725 seconds gives "01:02:05"; hours are not wrapped. */
fun formatDuration(seconds: Int): String {
    val minutes = seconds / 60
    return String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60)
}
