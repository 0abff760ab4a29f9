/*
 * Lite builder implementing EndpointOrBuilder whose constructor only forwards its message upward.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class EndpointBuilder extends GeneratedMessageLite.Builder implements EndpointOrBuilder {
    public EndpointBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
