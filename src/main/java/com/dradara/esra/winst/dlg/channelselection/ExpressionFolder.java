package com.dradara.esra.winst.dlg.channelselection;

/**
 * Folder for expression channels. Its default name comes from the key "Expressions" in the
 * measurement resource bundle.
 */
public class ExpressionFolder extends Folder {
  static final long serialVersionUID = 110;
  

  public ExpressionFolder() {
      this(
      "com/dradara/esra/winst/measurement/MeasurementResourceBundle",
      "Expressions");
  }

  public ExpressionFolder(String name) {
          super(name, 7);
  }


  public ExpressionFolder(String path, String key) {
      super(path, key, 7);
  }


  /**
   * Returns a copy of this node with all attributes of this node and WITHOUT children
   * @return the duplicate copy
   */
  @Override
  public Folder duplicate() {
    // The copy shares this folder's id, and children are not copied.
    ExpressionFolder f = new ExpressionFolder(name);
    f.setPath(path);
    f.setKey(key);
    f.id = id;
    return f;
  }

    /**
   * Get a list of all action classes which this node wants to have in its menu
   * @return an array of action classes
   */
  @Override
  public Class[] getActionClasses() {
      // SelectAction and DeselectAction are offered only when the folder has children.
      if( this.getChildCount() == 0 ) {
          return new Class[] { NewExpressionAction.class, NewTriggerAction.class };
      } else {
          return new Class[] { NewExpressionAction.class , NewTriggerAction.class , SelectAction.class, DeselectAction.class };
      }
  }


}
