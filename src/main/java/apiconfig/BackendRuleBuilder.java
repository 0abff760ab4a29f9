/*
 * Builder implementing BackendRuleOrBuilder whose constructor passes the message to the superclass
 * unchanged.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class BackendRuleBuilder extends GeneratedMessageLite.Builder implements BackendRuleOrBuilder {
    public BackendRuleBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
