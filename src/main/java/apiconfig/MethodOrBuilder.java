/*
 * Interface over MessageLiteOrBuilder with no methods, implemented by ConfigBuilder.
 */
package apiconfig;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MethodOrBuilder extends MessageLiteOrBuilder {
}
