/*
 * Final GeneratedMessageLite.Builder subclass whose constructor passes the message to super; it
 * defines no other behavior.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class OperationBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public OperationBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
