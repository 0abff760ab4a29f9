/*
 * Lite builder implementing DocumentationOrBuilder whose constructor simply delegates the message
 * to GeneratedMessageLite.Builder.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class DocumentationBuilder extends GeneratedMessageLite.Builder implements DocumentationOrBuilder {
    public DocumentationBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
