package com.dradara.brick.celleditors;

import com.dradara.util.Transmitter;

/**
 * The transmitter for the general editing setting.
 * 
 * It helps to decouple the interested components from setting 
 * to auto-editing or to set the outputs into some "silent mode" 
 * (i.e. like a background job).
 * 
 * The components which want to start editing as soon as the 
 * single click can be marked as "auto-editing aware".
 * When no single click editing is desired, automatic editing 
 * feature should be turned off and single click should start the 
 * selection only.
 * 
 * The components which want to be notified about silent/non-silent
 * mode are marked as "silence aware".
 * 
 */
public class EditingTransmitter 
  extends Transmitter
  implements IEditingOption  
{
  /** instance of this class of transmitter */
  private final static EditingTransmitter INSTANCE = new EditingTransmitter();
  
  /** editing without the single click */
  private static boolean autoEditing = true;
  /** silent mode: silences the components etc ... */
  private static boolean silent = false;
    
  /**
   * protected constructor.
   */
  protected EditingTransmitter() {
    // The state fields are static, so every instance, including any subclass, shares one
    // auto-editing and one silent flag.
    super();
  }
  /**
   * Return the instance of the editing transmitter.
   * @return instance of the editing transmitter.
   */
  public static EditingTransmitter getInstance() {
    // The single instance is created when the class loads, so every caller gets the same
    // transmitter.
    return INSTANCE;
  }
  
  /**
   * Set auto editing mode: single click after the cell selection 
   * will start editing as well if this value shall be true, or 
   * just select the cell if this value is false.
   * @param autoEditing new single click option.
   */
  public void setAutoEditing(boolean autoEditing) {
    // The shared flag is set before observers are notified, so an observer that reads
    // isAutoEditing during the callback sees the new value.
    EditingTransmitter.autoEditing = autoEditing;
    for (IEditingOption eo : elements(IEditingOption.class)) {
      eo.setAutoEditing(autoEditing);
    }
  }
  
  /**
   * Return the current single click option.
   * @return the current single click option
   */
  public boolean isAutoEditing() {
    return autoEditing;
  }
  
  /**
   * Set the silent mode. 
   * 
   * @see IEditingOption#setSilent(boolean)
   */
  public void setSilent(boolean silent) {
    // The flag is set before notifying, as in setAutoEditing.
    EditingTransmitter.silent = silent;
    for (IEditingOption eo : elements(IEditingOption.class)) {
      eo.setSilent(silent);
    }
  }
  
  /**
   * Return the current silent mode. 
   * 
   * @see IEditingOption#isSilent()
   */
  public boolean isSilent() {
    return silent;
  }
  
}
