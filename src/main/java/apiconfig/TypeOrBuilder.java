/*
 * GeneratedMessageLite.Builder subclass whose single constructor hands its message to super; it
 * defines no fields or methods.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TypeOrBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TypeOrBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
