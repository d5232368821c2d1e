package com.dradara.brick.framework;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class KBJLabel extends JLabel
{
  /**
   * Places the tip 8 px above the label; e.g. tip text 60 wide and label 40 wide gives x -30,
   * relative to the label.
   */
  public Point getToolTipLocation (MouseEvent event)
  {
    JLabel ml = new JLabel();
    ml.setText(this.getToolTipText());
    Font mf = this.createToolTip().getFont();
    ml.setFont(mf);
    ml.setPreferredSize(null);
    int x = ml.getPreferredSize().width + 10;
    return new Point(-x + this.getWidth()
    ,-8 - ml.getPreferredSize().height);
  }
}
