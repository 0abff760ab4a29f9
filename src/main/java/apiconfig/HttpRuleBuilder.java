/*
 * Builder implementing HttpRuleOrBuilder whose constructor hands the message to
 * GeneratedMessageLite.Builder.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class HttpRuleBuilder extends GeneratedMessageLite.Builder implements HttpRuleOrBuilder {
    public HttpRuleBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
