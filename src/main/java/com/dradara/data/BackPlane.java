/*
 * Maps backplane slot positions to boards and knows the rack size. A board with node number 0
 * (MMI) is stored under the negated position, so it can share a slot number with an ordinary
 * board. Callers pass isMMI to read or remove, and getPosition turns the key back into a positive
 * slot.
 */
package com.dradara.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class BackPlane {
  public static final int SIZE_19 = 0;
  public static final int SIZE_19_HALF = 1;
  
  private static final int MMI_NODE_NUMBER = 0;

	private int size;
	/**
	 * Keys are Integer slot keys (negated for MMI boards), and values are Board objects.
	 */
	private HashMap positions;
  private CatalogInfo catalogInfo;
	
	public BackPlane( int size, CatalogInfo catalogInfo ) {
		this.size = size;
		this.positions = new java.util.HashMap();
    this.catalogInfo = catalogInfo;
	}
	
	public int getSize() {
		return this.size;
	}
	
	public void setSize( int size ) {
		this.size = size;
	}

	/**
	 * Returns the live key set of the map, so MMI entries appear as negative keys.
	 */
	public Set getPositions() {
		return this.positions.keySet();
	}

	public Collection getBoards() {
		return this.positions.values();
	}

  public Board getBoardAtPosition( int position, boolean isMMI ) {
    // Position 0 gives the same key whether isMMI is true or false, so both cases share that
    // entry.
    return (Board)this.positions.get( new Integer( isMMI ? -position : position ) );
	}

	public int getPosition( Board board ) {
		Iterator it = this.positions.keySet().iterator();
		while ( it.hasNext() ) {
			Integer key = (Integer)it.next();
			// Compares by reference, not equals, and scans all entries, so the cost is linear in
			// the number of slots.
			if ( (Board)this.positions.get( key ) == board ) {
        // Undoes the negation for MMI boards; an MMI board stored at key -3 reports position 3.
        // Returns -1 when the board is not placed.
        return ( board.getNodeNumber() == BackPlane.MMI_NODE_NUMBER ? -key.intValue() : key.intValue() );
      }
    }
    return -1;
  }

	public void addPosition( int position, Board board ) {
    // Uses the board's node number, not a flag, to decide the sign; a later put for the same key
    // replaces the earlier board.
    Integer key = new Integer( board.getNodeNumber() == BackPlane.MMI_NODE_NUMBER ? -position : position );
		this.positions.put( key, board );
	}

  public void removePosition( int position, boolean isMMI ) {
    this.positions.remove( new Integer( isMMI ? -position : position ) );
	}

  public CatalogInfo getCatalogInfo() {
    return this.catalogInfo;
  }

  public void setCatalogInfo( CatalogInfo aCatalogInfo ) {
    this.catalogInfo = aCatalogInfo;
  }

	public String getSizeStr() {
		switch ( this.size ) {
			case SIZE_19: return "19";
			case SIZE_19_HALF: return "19*1/2";
		}
		// Sizes other than the two constants give null.
		return null;
	}

  public void accept( Visitor visitor ) {
    visitor.visitBackPlane( this );
    if ( this.catalogInfo != null ) {
      this.catalogInfo.accept( visitor );
    }
  }
}
