/*
 * Empty MessageLiteOrBuilder subtype, implemented by ServiceBuilder.
 */
package apiconfig;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ServiceConfigOrBuilder extends MessageLiteOrBuilder {
}
