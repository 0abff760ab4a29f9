package androidx.room;

public interface c_2 {
    /**
     * Exposes the open helper this wraps.
     */
    sqlite.DatabaseOpenHelper getDelegate();
}
