/*
 * Builder implementing UsageRuleOrBuilder whose constructor forwards the message to
 * GeneratedMessageLite.Builder.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class UsageRuleBuilder extends GeneratedMessageLite.Builder implements UsageRuleOrBuilder {
    public UsageRuleBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
