/*
 * Builder implementing PageOrBuilder whose constructor only forwards the message upward.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class PageBuilder extends GeneratedMessageLite.Builder implements PageOrBuilder {
    public PageBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
