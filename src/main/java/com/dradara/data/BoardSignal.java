/*
 * Pairs a board with a signal and a flag saying whether the signal may be forced; the flag starts
 * false. Pairs sort by board ID first and by the signal's own ordering second.
 */
package com.dradara.data;

public class BoardSignal implements Comparable {
	private Board board;
	private Signal signal;
  private boolean forcable;
	
	public BoardSignal( Board board, Signal signal ) {
		this.board = board;
		this.signal = signal;
    this.forcable = false;
	}
	
  public boolean isForcable() {
    return this.forcable;
  }

  public void setForcable( boolean forcable ) {
    this.forcable = forcable;
  }

  public Board getBoard() {
		return this.board;
	}

	public void setBoard( Board board ) {
		this.board = board;
	}

	public Signal getSignal() {
		return this.signal;
	}

	public void setSignal( Signal signal ) {
		this.signal = signal;
	}

	public Variable getVariable() {
		// Delegates to the signal, so it needs a non-null signal.
		return this.signal.getVariable();
	}

  public void accept( Visitor visitor ) {
    visitor.visitBoardSignal( this );
  }

  public int compareTo( Object other ) {
    if ( !( other instanceof BoardSignal ) )
      throw new ClassCastException( "Cannot compare objects." );

    // Board ID decides first: a pair on board 2 sorts before one on board 5 whatever the signals
    // are.
    int comp = this.board.compareTo( ( (BoardSignal)other ).getBoard() );
    if ( comp != 0 )
      return comp;

    // Only pairs on boards with equal IDs are ordered by Signal.compareTo.
    return this.signal.compareTo( ( (BoardSignal)other ).getSignal() );
  }
}
