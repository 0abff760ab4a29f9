/*
 * Lite builder implementing AuthRequirementOrBuilder whose constructor only forwards the message
 * to GeneratedMessageLite.Builder.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class MonitoringRuleBuilder extends GeneratedMessageLite.Builder implements AuthRequirementOrBuilder {
    public MonitoringRuleBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
