/*
 * Final class extending GeneratedMessageLite.Builder whose sole constructor forwards its message
 * to the superclass and adds no other members.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SystemParameterOrBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public SystemParameterOrBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
