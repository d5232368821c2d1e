/*
 * Toolbar button that shows an action's online state. It uses a raised border and the On icon when
 * online, and a lowered border and the Off icon when offline. It follows "online" property changes
 * on the action and reapplies this look after every updateUI.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.ui.ResolutionHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;

public class OnlineButton extends JButton {

    Icon onIcon = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/util/graphics/toolbarButtons/On.gif")));
	  Icon offIcon = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/util/graphics/toolbarButtons/Off.gif")));

  public OnlineButton(MeasurementOnlineAction action) {

    super(action);

    // Clears any text taken from the action so that only the icon shows.
    setText("");
    init();
    
    action.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        if ("online".equalsIgnoreCase(evt.getPropertyName())) {
          setOnline(action.isOnline());
        }
      }
    });

  }

  @Override
  public void updateUI() {
    super.updateUI();
    // A look-and-feel update can replace the border, so the online look is set again afterwards.
    init();
  }

  private void init() {
    // getAction() is null when JButton's own constructor calls updateUI, before super(action) has
    // set the action; in that case the online look is the default.
    if (getAction() != null) {
      setOnline(((MeasurementOnlineAction) getAction()).isOnline());
    } else {
      setOnline(true);
    }
  }

  private void setOnline(boolean online) {
    if (online) {
      setBorder(new BevelBorder(BevelBorder.RAISED));
      setIcon(onIcon);
    } else {
      setBorder(new BevelBorder(BevelBorder.LOWERED));
      setIcon(offIcon);
    }
  }

}
