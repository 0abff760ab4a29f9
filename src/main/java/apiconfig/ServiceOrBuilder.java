/*
 * Final class extending GeneratedMessageLite.Builder whose only code passes the given message to
 * the superclass constructor.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ServiceOrBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ServiceOrBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
