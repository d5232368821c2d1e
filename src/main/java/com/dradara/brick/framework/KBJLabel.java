package com.dradara.brick.framework;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class KBJLabel extends JLabel
{
  /**
   * Places the tip 8 px above the label; e.g. tip text 60 wide, label at x 100 and 40 wide gives x
   * 70.
   */
  public Point getToolTipLocation (MouseEvent event)
  {
    JLabel ml = new JLabel();
    ml.setText(this.getToolTipText());
    Font mf = this.createToolTip().getFont();
    ml.setFont(mf);
    ml.setPreferredSize(null);
    int x = ml.getPreferredSize().width + 10;
    Point p = new Point(this.getLocation().x - x + this.getWidth()
    ,this.getLocation().y - 8 - ml.getPreferredSize().height);
    return p;
  }
}
