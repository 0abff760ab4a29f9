/*
 * Empty MessageLiteOrBuilder subtype with no declared methods, implemented by BackendRuleBuilder.
 */
package apiconfig;

import com.google.protobuf.MessageLiteOrBuilder;

public interface BackendRuleOrBuilder extends MessageLiteOrBuilder {
}
