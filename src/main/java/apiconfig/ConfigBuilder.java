/*
 * Lite builder implementing MethodOrBuilder whose constructor only hands the message to the
 * superclass.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class ConfigBuilder extends GeneratedMessageLite.Builder implements MethodOrBuilder {
    public ConfigBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
