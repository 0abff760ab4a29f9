/*
 * Plain mutable record with a code, label, raw item list and path; the path can be set at
 * construction.
 */
package app.support;

import java.util.ArrayList;

public final class RecordInfo {
    public int code;
    public String label;
    public ArrayList items;
    public String path;

    public RecordInfo(String path) {
        this.path = path;
    }

    public RecordInfo() {
    }
}
