/*
 * Builder implementing MixinOrBuilder whose constructor forwards the message to
 * GeneratedMessageLite.Builder unchanged.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class MixinBuilder extends GeneratedMessageLite.Builder implements MixinOrBuilder {
    public MixinBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
