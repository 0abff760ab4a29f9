/*
 * Builds the analytics PlayerSession for a player from the platform media metrics service when it
 * is present, and falls back to a session with no log id when it is not.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;

public abstract class z_2 {

    public static analytics.PlayerSession a(Context context, g0_2 viewModel, boolean isAnalyticsEnabled, String arg) {
        analytics.MetricsListener metricsListener;
        // Looks up the system media metrics service, whose name is the value of
        // Context.MEDIA_METRICS_SERVICE; the result may be null, for example where the service is
        // absent.
        MediaMetricsManager mediaMetricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
        if (mediaMetricsManager == null) {
            metricsListener = null;
        } else {
            metricsListener = new analytics.MetricsListener(context, mediaMetricsManager.createPlaybackSession());
        }
        // Without a metrics listener the method logs a warning and returns a session marked
        // LOG_SESSION_ID_NONE, so it never returns null.
        if (metricsListener == null) {
            util.PlayerLog.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
            return new analytics.PlayerSession(LogSessionId.LOG_SESSION_ID_NONE, arg);
        }
        // The listener is added to the collector only when analytics is enabled, but the returned
        // session still uses its playback session id either way.
        if (isAnalyticsEnabled) {
            analytics.AnalyticsCollector collector = viewModel.q;
            collector.listeners.add(metricsListener);
        }
        return new analytics.PlayerSession(metricsListener.playbackSession.getSessionId(), arg);
    }
}
