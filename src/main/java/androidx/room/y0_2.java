/*
 * Abstract base that keeps a version and two hash strings, fixed at construction. Subclasses
 * implement seven hooks that each take a t4.a_2 connection, and g returns an x0_2.
 */
package androidx.room;

public abstract class y0_2 implements z0_2 {
    public final int a;
    public final String b;
    public final String c;

    public y0_2(int version, String identityHash, String legacyIdentityHash) {
        this.a = version;
        this.b = identityHash;
        this.c = legacyIdentityHash;
    }

    public abstract void a(t4.a_2 sqliteConnection);

    public abstract void b(t4.a_2 sqliteConnection);

    public abstract void c(t4.a_2 sqliteConnection);

    public abstract void d(t4.a_2 sqliteConnection);

    public abstract void e(t4.a_2 sqliteConnection);

    public abstract void f(t4.a_2 sqliteConnection);

    public abstract x0_2 g(t4.a_2 sqliteConnection);
}
