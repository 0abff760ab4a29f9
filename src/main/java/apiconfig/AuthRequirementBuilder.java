/*
 * Lite builder implementing ApiKeyOrBuilder whose constructor only passes the message to
 * GeneratedMessageLite.Builder.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class AuthRequirementBuilder extends GeneratedMessageLite.Builder implements ApiKeyOrBuilder {
    public AuthRequirementBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
