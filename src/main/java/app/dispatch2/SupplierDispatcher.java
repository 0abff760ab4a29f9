/*
 * Supplies an object on each get(): kind 0 returns whatever Factory.create() gives, and any other
 * kind returns a new Holder.
 */
package app.dispatch2;

import yads.Factory;
import yads.Supplier;
import yads.Holder;

public final class SupplierDispatcher implements Supplier {
	public final int kind;

	public SupplierDispatcher(int kind) {
		this.kind = kind;
	}

	@Override public final Object get() {
		return switch (kind) {
			case 0 -> Factory.create ();
			default -> new Holder ();
		};
	}
}
