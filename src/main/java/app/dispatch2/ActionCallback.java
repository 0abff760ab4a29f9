/*
 * Wraps an analytics event time and a selector into a ListenerEvent. When the event reaches a
 * listener, the matching static report method of AnalyticsEventCollector runs with that time and
 * listener. The selector is fixed at construction and read once for each invoke call.
 */
package app.dispatch2;

import yads.AnalyticsEventCollector;
import yads.AnalyticsEventListener;
import yads.AnalyticsEventTime;
import yads.ListenerEvent;

public final class ActionCallback implements ListenerEvent {
    public final AnalyticsEventTime eventTime;
    public final int kind;

    public ActionCallback(AnalyticsEventTime eventTime, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 0 to 3 report keys loaded, keys restored, keys removed and session released. Every
        // other value, negative ones included, reports seek started. The listener is cast, so a
        // listener that is not an AnalyticsEventListener throws ClassCastException.
        switch (this.kind) {
            case 0:
                AnalyticsEventCollector.reportDrmKeysLoaded(this.eventTime, (AnalyticsEventListener) listener);
                break;
            case 1:
                AnalyticsEventCollector.reportDrmKeysRestored(this.eventTime, (AnalyticsEventListener) listener);
                break;
            case 2:
                AnalyticsEventCollector.reportDrmKeysRemoved(this.eventTime, (AnalyticsEventListener) listener);
                break;
            case 3:
                AnalyticsEventCollector.reportDrmSessionReleased(this.eventTime, (AnalyticsEventListener) listener);
                break;
            default:
                AnalyticsEventCollector.reportSeekStarted(this.eventTime, (AnalyticsEventListener) listener);
        }

    }
}
