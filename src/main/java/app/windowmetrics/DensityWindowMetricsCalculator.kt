/*
 * Produces p_2 values that pair window bounds with a density. The Activity-based methods read
 * current or maximum bounds from WindowBoundsSource.getInstance(), wrap them in
 * geometry.ActivityBounds and take density from the DensityHelper passed in. That helper may be
 * this class, since it also implements getDensity using the platform WindowManager. The
 * context-based method reads both bounds and density from a WindowManager's currentWindowMetrics.
 */
package app.windowmetrics

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.window.layout.p_2
import com.velmevan.proxypass.ui.main.MainActivity

class DensityWindowMetricsCalculator : DensityHelper, WindowMetricsSource {
    companion object {
        val defaultInstance = DensityWindowMetricsCalculator()

        val altInstance = DensityWindowMetricsCalculator()
    }

    override fun computeCurrentMetrics(activity: Activity, densityCompatHelper: DensityHelper): p_2 {
        val currentBounds = WindowBoundsSource.getInstance().getCurrentBounds(activity)
        val bounds = geometry.ActivityBounds(currentBounds)
        val density = densityCompatHelper.getDensity(activity)
        return p_2(
            bounds,
            density
        )
    }

    /**
     * Follows the same steps as computeCurrentMetrics, but uses the largest bounds the window
     * could take and accepts only a MainActivity.
     */
    override fun computeMaximumMetrics(activity: MainActivity, densityCompatHelper: DensityHelper): p_2 {
        val maximumBounds = WindowBoundsSource.getInstance().getMaximumBounds(activity)
        val bounds = geometry.ActivityBounds(maximumBounds)
        val density = densityCompatHelper.getDensity(activity)
        return p_2(
            bounds,
            density
        )
    }

    override fun computeCurrentMetricsFromContext(context: Context, densityCompatHelper: DensityHelper): p_2 {
        // Non-UI contexts have to go through the application context for the window manager
        val manager =
            if (context.isUiContext) {
                context.getSystemService(WindowManager::class.java)
            } else {
                context.applicationContext.getSystemService(WindowManager::class.java)
            }
        val bounds = manager.currentWindowMetrics.bounds
        val density = manager.currentWindowMetrics.density
        return p_2(
            bounds,
            density
        )
    }

    override fun getDensity(context: Context) = context.getSystemService(WindowManager::class.java).currentWindowMetrics.density
}
