/*
 * Adapts framework SQLite open callbacks to the g0_2 database. Each callback wraps the raw
 * connection in a DriverConnection before forwarding it. Create goes to c, and upgrade and
 * downgrade both go to d with the old and new versions. Open goes to e, and the raw connection is
 * then kept in the database's h field.
 */
package androidx.room;

public final class e0_2 extends opencallback.VersionedOpenCallback {
    public final g0_2 d;

    public e0_2(g0_2 database, int version) {
        super(version, 5);
        this.d = database;
    }

    @Override
    public final void onCreate(framework.FrameworkDatabase connection) {
        driver.DriverConnection wrapper = new driver.DriverConnection(connection);
        d.c(wrapper);
    }

    @Override
    public final void onDowngrade(framework.FrameworkDatabase connection, int oldVersion, int newVersion) {
        // Routes a downgrade through onUpgrade, so d.d also receives calls where oldVersion is
        // greater than newVersion.
        onUpgrade(connection, oldVersion, newVersion);
    }

    @Override
    public final void onOpen(framework.FrameworkDatabase connection) {
        driver.DriverConnection wrapper = new driver.DriverConnection(connection);
        g0_2 database = this.d;
        database.e(wrapper);
        // The raw connection is stored only after e has run on the wrapper, so during e the field
        // h still holds its previous value.
        database.h = connection;
    }

    @Override
    public final void onUpgrade(framework.FrameworkDatabase connection, int oldVersion, int newVersion) {
        driver.DriverConnection wrapper = new driver.DriverConnection(connection);
        d.d(wrapper, oldVersion, newVersion);
    }
}
