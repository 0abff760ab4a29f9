/*
 * Abstract hook that receives a SupportSQLiteDatabase; subclasses supply what is done with it.
 */
package androidx.room;

public abstract class j0_2 {
    public abstract void a(androidx.sqlite.db.SupportSQLiteDatabase database);
}
