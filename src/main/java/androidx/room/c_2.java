/*
 * Exposes the SupportSQLiteOpenHelper that an implementing wrapper delegates to.
 */
package androidx.room;

public interface c_2 {
    androidx.sqlite.db.SupportSQLiteOpenHelper getDelegate();
}
