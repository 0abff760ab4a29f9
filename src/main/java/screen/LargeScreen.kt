package screen

import android.app.Activity

/** True on screens of 600 dp and wider, where layout-sw600dp adds the side panel. */
fun Activity.isLargeScreen(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
