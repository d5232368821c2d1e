/*
 * Group action whose icon, name and tooltip come from fixed resources, holding the given actions
 * through GroupAction. Performing it does nothing itself, and it reports no primary action. It
 * also offers the static helper getOwnerWindow, which ShowOnlyNonCustomGroupAction uses to find
 * the window holding a component.
 */
package com.dradara.esra.winst.signal;

import com.dradara.esra.winst.dlg.channelselection.GroupAction;
import com.dradara.esra.winst.dlg.channelselection.SelectionFlag;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class SignalFiltersAction extends GroupAction implements SelectionFlag
{

  public SignalFiltersAction()
  {
    this(new javax.swing.AbstractAction[0]);
  }

  public SignalFiltersAction(javax.swing.AbstractAction[] actionsArray)
  {
    super(actionsArray);

    // The icon is loaded from the classpath and scaled by ResolutionHandler. Name and tooltip read
    // the same bundle key, so both show the same text.
    putValue(javax.swing.AbstractAction.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().
        getResource("/com/dradara/brick/graphics/toolbarButtons/folder_2.gif"))));
    putValue(javax.swing.AbstractAction.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
        .getString("Custom_group_filter"));
    putValue(javax.swing.AbstractAction.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
        .getString("Custom_group_filter"));
  }

  //-----------------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent ae)
  {
  }

  //-------------------------------------------------------------------------------

  @Override
  public javax.swing.AbstractAction getPrimaryAction()
  {
    // null signals that this group has no primary action to run.
    return null;
  }

  //-------------------------------------------------------------------------------

  /**
   * method for getting the Component of the window as an object of the Component class
   *
   * @param comp the component source object
   * @return the Component of the window as an object of the Component class
   */
  protected static Component getOwnerWindow(Component comp)
  {
    // Walks up the parent chain to the nearest Window ancestor, e.g. a button inside a panel
    // inside a JFrame yields the JFrame.
    if ( comp instanceof Window )
    {
      return (Window) comp;
    }
    else
    {
      // A null comp fails here with a NullPointerException.
      Container cont = comp.getParent();

      while ( ( cont != null ) && !( cont instanceof Window ) )
      {
        cont = cont.getParent();
      }
      // With no Window ancestor, such as a component not yet added to a window, the component
      // itself is returned, so non-null input always gives a non-null result.
      if ( cont == null )
      {
        return comp;
      }
      return (Window) cont;
    }
  }
}
