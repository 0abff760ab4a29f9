/*
 * Lite builder implementing MetricRuleOrBuilder whose constructor only passes the message to the
 * superclass.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class MetricRuleBuilder extends GeneratedMessageLite.Builder implements MetricRuleOrBuilder {
    public MetricRuleBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
