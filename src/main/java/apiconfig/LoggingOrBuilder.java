/*
 * MessageLiteOrBuilder subtype with no methods, implemented by QuotaOrBuilder.
 */
package apiconfig;

import com.google.protobuf.MessageLiteOrBuilder;

public interface LoggingOrBuilder extends MessageLiteOrBuilder {
}
