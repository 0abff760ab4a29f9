/*
 * Lite builder implementing ServiceConfigOrBuilder whose constructor simply delegates its message
 * to the superclass.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class ServiceBuilder extends GeneratedMessageLite.Builder implements ServiceConfigOrBuilder {
    public ServiceBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
