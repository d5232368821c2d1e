package com.dradara.data;

/**
 * Represents a Board that does not really exist but is useful to store signals before 
 * the location of the function has been determined
 */
public final class DummyBoard extends Board {

	public DummyBoard(int bid, CatalogInfo ci) {
		// Adds nothing to Board; only the type marks it as a dummy.
		super(bid, ci);
	}

}
