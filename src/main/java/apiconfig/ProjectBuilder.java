/*
 * Lite builder implementing ProjectOrBuilder whose constructor hands the message to
 * GeneratedMessageLite.Builder.
 */
package apiconfig;

import com.google.protobuf.GeneratedMessageLite;

public final class ProjectBuilder extends GeneratedMessageLite.Builder implements ProjectOrBuilder {
    public ProjectBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
