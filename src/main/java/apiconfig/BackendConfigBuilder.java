/*
 * Lite builder implementing ApiOrBuilder that just forwards its message to
 * GeneratedMessageLite.Builder.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class BackendConfigBuilder extends GeneratedMessageLite.Builder implements ApiOrBuilder {
    public BackendConfigBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
