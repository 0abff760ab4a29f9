/*
 * Lite builder implementing AuthenticationOrBuilder whose constructor only forwards the message to
 * its superclass.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class AuthenticationBuilder extends GeneratedMessageLite.Builder implements AuthenticationOrBuilder {
    public AuthenticationBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
