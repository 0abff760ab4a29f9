/*
 * Wraps a q_2 owner as a VoidCallback whose kind in b selects one action. Kinds 0 and 1 call c or
 * a on the owner's b_2 delegate, if there is one. Any other kind returns a Boolean read from the
 * owner's a.
 */
package androidx.room;

public final class j_2 implements functions.VoidCallback {
    // Selects which action runs against the owner.
    public final int b;
    public final q_2 c;

    public j_2(q_2 owner, int kind) {
        this.b = kind;
        this.c = owner;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                {
                    androidx.room.support.b_2 delegate = this.c.f;
                    // When f is null nothing is called, but Unit is still returned, so callers
                    // cannot tell that the call was skipped.
                    if (delegate != null) {
                        delegate.c();
                    }
                    return core.UnitResult.INSTANCE;
                }
            case 1:
                {
                    androidx.room.support.b_2 delegate = this.c.f;
                    if (delegate != null) {
                        delegate.a();
                    }
                    return core.UnitResult.INSTANCE;
                }
            default:
                {
                    q_2 owner = this.c;
                    // True whenever a is not in compatibility mode; in compatibility mode the
                    // result is whether it is open.
                    return !owner.a.inCompatibilityMode() || owner.a.isOpenInternal$room_runtime();
                }
        }
    }
}
