/*
 * Lite builder implementing UsageOrBuilder whose constructor simply passes the message to the
 * superclass.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class UsageBuilder extends GeneratedMessageLite.Builder implements UsageOrBuilder {
    public UsageBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
