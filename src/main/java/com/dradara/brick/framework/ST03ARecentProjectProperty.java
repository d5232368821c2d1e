package com.dradara.brick.framework;

/**
 * This class is used for defining the IRecentProjectProperty
 */
public class ST03ARecentProjectProperty implements IRecentProjectProperty
{

  //-----------------------------------------------------------------------------------------------------
  //
  //                                           Constructors
  //
  //-----------------------------------------------------------------------------------------------------
  /**
   * Constructs a ST03ARecentProjectProperty.
   */
  
  public ST03ARecentProjectProperty()
  {
    // There is nothing to initialise. isRecentProjectEnabled always returns true, so with this
    // property the opening of recent projects is always accepted.
    super();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Method:     boolean isRecentProjectEnabled()
  //  Class:      ST03ARecentProjectProperty
  //  Returns:    boolean
  //
  //  Description:
  //  ------------
  //  Returns true if opening of recent project should be accepted.
  //  Consequently returns false if an application does not want to accept the opening of recent projects.
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public boolean isRecentProjectEnabled()                                       { return true;}



}
