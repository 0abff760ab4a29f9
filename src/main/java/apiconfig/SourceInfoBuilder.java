/*
 * Builder implementing SourceInfoOrBuilder whose constructor passes the message to the superclass
 * unchanged.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class SourceInfoBuilder extends GeneratedMessageLite.Builder implements SourceInfoOrBuilder {
    public SourceInfoBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
