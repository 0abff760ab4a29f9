/*
 * Keeps a single shared MapEntryLite default for STRING-keyed, INT64-valued map fields, created
 * when the class initializes.
 */
package apiconfig;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class StringInt64MapHolderTwo {
    public static final MapEntryLite defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT64, Long.valueOf(0));
}
