/*
 * Lite protobuf builder implementing MessageLiteOrBuilder; its constructor passes the message to
 * the superclass and does nothing else.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FieldBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public FieldBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
