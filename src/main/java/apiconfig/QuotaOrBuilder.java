/*
 * Final builder class implementing LoggingOrBuilder whose constructor forwards the message to
 * GeneratedMessageLite.Builder.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class QuotaOrBuilder extends GeneratedMessageLite.Builder implements LoggingOrBuilder {
    public QuotaOrBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
