package com.dradara.brick.framework;

/**
 * This class is used for defining the ISplashWindowProperty
 */
public class ST03ASplashWindowProperty implements ISplashWindowProperty
{
  //-----------------------------------------------------------------------------------------------------
  //
  //                                           Constructors
  //
  //-----------------------------------------------------------------------------------------------------
  /**
   * Constructs a ST03ASplashWindowProperty.
   */
  
  public ST03ASplashWindowProperty()
  {
    // Nothing to initialise. getSplashText returns a classpath resource path, not display text;
    // SplashWindow resolves it with Class.getResource to load its background picture.
    super();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //  Method:     String getSplashText()
  //  Class:      ST03ASplashWindowProperty
  //  Returns:    String
  //
  //  Description:
  //  ------------
  //  Returns the resource path of the background picture shown on the splash screen.
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public String getSplashText()                                                 { return "/com/dradara/brick/graphics/largeImages/backGroundPicture.gif"; }
  
}
