/*
 * Lite builder implementing ValueOrBuilder whose constructor only hands its message to the
 * superclass.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class ValueBuilder extends GeneratedMessageLite.Builder implements ValueOrBuilder {
    public ValueBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
