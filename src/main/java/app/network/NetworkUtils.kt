package app.network

/** The main screen's formatting of the free time left (MainFragment). */
object NetworkUtils {
    /** 3725 seconds gives "01:02:05" (util.formatDuration). */
    @JvmStatic
    fun formatDuration(seconds: Int): String = util.formatDuration(seconds)
}
