package com.dradara.esra.service;

public class NotSupportedException extends Exception
{
  /**
   * Creates a new instance of <code>NotSupportedException</code> without detail
   * message.
   */
  public NotSupportedException()
  {
    super("Feature not supported");
  }

  /**
   * Constructs an instance of <code>NotSupportedException</code> with the
   * specified detail message.
   *
   * @param msg the detail message.
   */
  public NotSupportedException(String msg)
  {
    // The text is appended without a space: "x" gives "Feature not supported:x".
    super("Feature not supported:" + msg);
  }
}
