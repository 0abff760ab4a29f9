/*
 * Lite builder implementing MonitoringOrBuilder whose constructor simply hands its message to the
 * superclass.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class MonitoringBuilder extends GeneratedMessageLite.Builder implements MonitoringOrBuilder {
    public MonitoringBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
