package com.dradara.brick.celleditors;

/**
 * Base class exception which may be thrown during the matching process. 
 */

class PatternMatchException extends RegularExpressionException {
  
  public PatternMatchException(String s) {
    // Only the message is kept; subclasses add the failure details.
    super(s);
  }
  
}
