package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignalGroup;

import javax.swing.JPopupMenu;

/**
 * Popup menu handling for signal groups.
 *
 */
public interface SignalGroupPopupHandler {

  /**
   * The menu is passed in and filled for the given group; it is not created here.
   */
  void populatePopupMenu(BoardSignalGroup boardSignalGroup, JPopupMenu popupMenu);

  /**
   * should automatically select clicked node if it is not selected when invoking a popup menu?
   *
   * @return true if the clicked node should be selected
   */
  boolean isSelectable();

}
