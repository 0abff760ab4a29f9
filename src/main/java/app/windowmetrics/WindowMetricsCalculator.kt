/*
 * Another source of p_2 values that also acts as a WindowBoundsSource, reading current and maximum
 * bounds straight from the activity's WindowManager. Its compute methods still get bounds through
 * WindowBoundsSource.getInstance(), which may be a different object from this one, and take
 * density from the DensityHelper passed in.
 */
package app.windowmetrics

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.window.layout.p_2
import com.velmevan.proxypass.ui.main.MainActivity

class WindowMetricsCalculator : WindowBoundsSource, WindowMetricsSource {
    companion object {
        val defaultInstance = WindowMetricsCalculator()
        val altInstance = WindowMetricsCalculator()
    }
    override fun getCurrentBounds(activity: Activity) = activity.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds
    override fun computeCurrentMetrics(activity: Activity, densityCompatHelper: DensityHelper): p_2 {
        val currentBounds = WindowBoundsSource.getInstance().getCurrentBounds(activity)
        val bounds = geometry.ActivityBounds(currentBounds)
        val density = densityCompatHelper.getDensity(activity)
        return p_2(bounds, density)
    }
    /**
     * maximumWindowMetrics gives the largest bounds the window could occupy, which can exceed the
     * current bounds of a windowed activity.
     */
    override fun getMaximumBounds(activity: MainActivity) = activity.getSystemService(WindowManager::class.java).maximumWindowMetrics.bounds
    override fun computeMaximumMetrics(activity: MainActivity, densityCompatHelper: DensityHelper): p_2 {
        val maximumBounds = WindowBoundsSource.getInstance().getMaximumBounds(activity)
        val bounds = geometry.ActivityBounds(maximumBounds)
        val density = densityCompatHelper.getDensity(activity)
        return p_2(bounds, density)
    }
    override fun computeCurrentMetricsFromContext(context: Context, densityCompatHelper: DensityHelper): p_2 {
        val systemService = context.getSystemService(WindowManager::class.java)
        // Density is read from the context's display metrics rather than from the window's
        // metrics.
        val density = context.resources.displayMetrics.density
        val bounds = systemService.currentWindowMetrics.bounds
        return p_2(bounds, density)
    }
}
