/*
 * Interface over MessageLiteOrBuilder with an empty body and no methods.
 */
package apiconfig;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AuthRequirementOrBuilder extends MessageLiteOrBuilder {
}
