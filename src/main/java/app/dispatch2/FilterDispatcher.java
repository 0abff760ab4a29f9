/*
 * A Predicate whose accept() result comes from one of five static Filters checks on the owner,
 * picked by kind: 0 matches, 1 allows, 2 permits, 3 admits, and anything else passes.
 */
package app.dispatch2;

import yads.Predicate;
import yads.Event;
import yads.Filters;

public final class FilterDispatcher implements Predicate {
	public final int kind;
	public final Filters owner;

	public FilterDispatcher(Filters owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override public final boolean accept(Event event) {
		return switch (kind) {
			case 0 -> Filters.matches(owner,  event);
			case 1 -> Filters.allows(owner,  event);
			case 2 -> Filters.permits(owner,  event);
			case 3 -> Filters.admits(owner,  event);
			default -> Filters.passes(owner,  event);
		};
	}
}
