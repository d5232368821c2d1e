/*
 * Display format that attaches a text label to individual bit positions. Positions are kept in an
 * unordered HashMap.
 */
package com.dradara.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BitFieldFormat extends DisplayFormat {
	private Map<Integer, String> bits = new HashMap<Integer, String>();

  public String getText( int position ) {
    // Returns null for a position that has no label.
    return bits.get( new Integer( position ) );
  }

  public Set<Integer> getBitPositions() {
    return bits.keySet();
  }

	public void addBit( int position, String text ) {
		// Adding a label to a position that already has one replaces the old text.
		bits.put( new Integer( position ), text );
	}

	public void removeBit( int position ) {
    bits.remove( new Integer( position ) );
	}

  public void accept(Visitor visitor) {
    visitor.visitBitFieldFormat( this );
  }
}
