/*
 * GeneratedMessageLite.Builder subclass implementing MessageLiteOrBuilder; its constructor only
 * passes the message to the superclass.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class QuotaBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public QuotaBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
