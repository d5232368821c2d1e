package com.dradara.brick.celleditors;

import java.util.HashSet;

/**
 * Class FittingException used by the regular expression.
 * 
 * Carries the characters which are necessary to continue the match
 * and the position at which the fitting failed.
 */

class FittingException extends PatternMatchException {

  /**
   * The set is stored as given, not copied, so later changes by the caller show through
   * getNecessary.
   */
  private HashSet Necressary;  // necessary continuation characters
  private int     pos = 0;  // position 
  
  /** Construct new exception */
  public FittingException(String s, HashSet necressary, int at) {
    super(s);
    Necressary = necressary;
    // The default of 0 is always overwritten here.
    pos = at;
  }
  
  /** Get necessary characters */
  public HashSet getNecessary() {
    return Necressary;
  }
  
  /** Get position */
  public int getPosition() {
    return pos;
  }

}
